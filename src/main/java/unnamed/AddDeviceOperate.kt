/*
 * Adds the device found on the local network to the user's server account, using the presenter's
 * serial number and verification code, as one step in a chain of repair operations. execute runs a
 * retrying request off the main thread through the presenter. It then maps the integer emitted to
 * success, failure or a presenter-handled error code. After a successful request with a non-null
 * result, the code is saved as the device password, and a pending reset is marked.
 */
package unnamed

import rx.Subscriber

import rx.Observable

import android.text.TextUtils
import com.hikvision.hikconnect.add.netconnect.repair.activity.NetRepairPresenter
import com.hikvision.hikconnect.add.netconnect.repair.operates.AbstractOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.TypeOperate
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.DevPwdUtil
import com.videogo.util.JsonUtils

class AddDeviceOperate(nextOperate: AbstractOperate?,
                            presenter: NetRepairPresenter) : AbstractOperate(TypeOperate.ADD_DEVICE_TO_SERVER, nextOperate, presenter) {

    /**
     * Never set in the shown code, so isDone returns false for this step.
     */
    private var done = false

    override fun isDone(): Boolean {
        return done
    }

    override fun execute() {
        super.execute()
        val sadpSerialNo = getPresenter().sadpDeviceInfo.deviceSerialNo
        val code = getPresenter().verifyCode
        AndroidpnLog.error("AbstractOperate", "添加设备的验证码:******")

        // A blank code returns before any request, so this path calls neither onOperateSuccess nor
        // onOperateFailed.
        if (code.isBlank()) {
            return
        }

        // Emits 1 for success, 2 after three failed attempts, or one of two listed error codes as
        // is. Each failed attempt sleeps 3 s before the counter drops, so a full failure spends
        // about 9 s sleeping plus request time.
        val observable = Observable.fromCallable {
            var count = 3
            while (count > 0) {
                try {
                    val info = CameraMgtCtrl.addQueryCamera(sadpSerialNo, code)
                    AndroidpnLog.logDebug("AbstractOperate", "添加结果:${JsonUtils.toJson(info)}")
                    if (!TextUtils.isEmpty(code)) {
                        LocalInfoManager.getInstance() ?.run {
                            info?.run {
                                setPassword(code)
                                DevPwdUtil.savePassword(getDeviceSerial(), code)
                            }
                        }
                    }
                    LocalInfoManager.getInstance() ?.run {
                        markPendingReset()
                    }
                    //成功
                    return@fromCallable 1
                } catch (e: Exception) {
                    if (e is VideoGoNetSDKException) {
                        // These two codes stop the retries at once and go to the presenter
                        // unchanged.
                        if (e.errorCode == 105002 || e.errorCode == 102032) {
                            return@fromCallable e.errorCode
                        }
                        // This code counts as success, but skips storing the password and marking
                        // the reset.
                        if (e.errorCode == 105000) {
                            //认为是成功了
                            return@fromCallable 1
                        }
                    }
                    if (count > 0) {
                        try {
                            Thread.sleep(3000)
                        } catch (ignore: Exception) {
                        }
                        count--
                    }
                }
            }
            //失败
            2
        }

        getPresenter().subscribeInBackground(observable, object : Subscriber<Any>() {
            override fun onNext(o: Any?) {
                // 1 reports success, and 2 or a null value reports failure. Any other value, such
                // as the passed-through error codes, goes to handleResultCode.
                when (o as Int?) {
                    1 -> {
                        //设备添加成功
                        onOperateSuccess()
                    }
                    2, null //设备添加失败
                    -> onOperateFailed()
                    else -> getPresenter().handleResultCode(o)
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

        })
    }

    override fun getResultMessage(): Int? {
        return when (getResult()) {
            ResultOperate.FAILED -> R.string.add_device_failed
            ResultOperate.ON_GOING -> R.string.add_device_adding
            ResultOperate.SUCCESS -> R.string.add_device_success
            else -> null
        }
    }

    companion object

}
