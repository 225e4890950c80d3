/*
 * Holds the language-switch state for one alarm host and drives it. It builds the selectable list
 * from the languageType options, resumes a switch already saved in UpgradeManager, and checks the
 * outcome after the progress screen returns. SwitchRemoteListener accepts the device-info update
 * and starts UpgradeManager's countdown. The activity's SwitchStatusEvent handler then runs
 * SwitchObservable in the background and passes its status to SwitchResultSubscriber, which opens
 * the progress screen or rolls back. The saved language info is the shared record: rollback paths
 * restore it through clearSwitchState, and checkSwitchResult drops it after comparing.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler
import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.AlarmHostCache
import unnamed.AlarmHostRepository
import unnamed.DeviceManager2
import unnamed.LanguageItem
import unnamed.UpgradeManager
import rx.Observable
import rx.Subscriber
import unnamed.DeviceSwitcher
import unnamed.RestApiManager

class LanguageListPresenter(val view: LanguageListContact.View2, val context: Context)
    : BasePresenter(view), LanguageListContact.Presenter {
    // 当前设备
    val deviceId: String = AlarmHostCache.getInstance().currentSerial
    // 网络连接状态
    var connectionStatus = -1
    // 切换前的语言
    var selectedLanguageName:String? = null
    // 用户将要切换的语言
    var selectedLanguage:String? = null
    // 设备信息
    var deviceInfo:DeviceInfo? = null
    private val deviceInfoEx: DeviceInfoEx
    private var deviceSwitcher: DeviceSwitcher?
    val languages = ArrayList<LanguageItem>()
    // 确保 startSwitch 只执行一次
    private var subscribed = false

    init {
        // Prefers the copy UpgradeManager kept for a switch in progress and falls back to the
        // device list entry for the serial.
        deviceInfoEx = UpgradeManager.getDeviceInfo(deviceId)?:
                DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        deviceSwitcher = DeviceSwitcher.create(context)
        // Null when nothing is cached, in which case the activity calls fetchDeviceInfo before
        // anything reads it with !!.
        deviceInfo = AlarmHostCache.getInstance().getDeviceInfo(deviceId)
    }

    override fun onDestroy() {
        super.onDestroy()
        UpgradeManager.release()
    }

    /**
     * 根据设备信息构建语言列表
     */
    fun buildLanguageList(){
        languages.clear()
        // opt is comma-separated, and dropLastWhile removes trailing empty pieces, so "en,fr,"
        // yields en and fr; each piece is trimmed before comparing. With value "fr", en is
        // unselected and fr is selected.
        val options = deviceInfo!!.languageType.opt.split(Regex(",")).dropLastWhile { it.isEmpty() }
        options.forEach {
            val option = it.trim()
            val isSelected = TextUtils.equals(option, deviceInfo!!.languageType.value)
            languages.add(LanguageItem(option, isSelected))
        }
    }

    /**
     * 开始切换
     */
    fun startSwitch(){
        if(subscribed){
            return
        }
        // The flag is set before the saved-info check, so a call that finds nothing saved still
        // blocks every later call, including the one from fetchDeviceInfo.
        subscribed = true
        // Continues only while UpgradeManager still holds switch info for this device, left by an
        // earlier switch.
        val switchInfo = UpgradeManager.getLanguageInfo(deviceId, context) ?: return
        view.showLoading()
        // refreshDeviceStatus runs on the thread subscribeInBackground subscribes on; only
        // VideoGoNetSDKException is turned into onError.
        val call = Observable.create(Observable.OnSubscribe<Unit?> {
            try {
                RestApiManager.getInstance().refreshDeviceStatus(deviceInfoEx)
                it.onNext(null)
            } catch (e: VideoGoNetSDKException) {
                it.onError(e)
            }
        })
        subscribeInBackground(call, object: Subscriber<Unit?>(){
            override fun onCompleted() {
                // ignore
            }

            // A failed refresh only hides loading and leaves the list as it was built.
            override fun onError(e: Throwable?) {
                view.hideLoading()
            }

            override fun onNext(t: Unit?) {
                view.hideLoading()
                // 状态为 14、1、0 时进入切换进度页面
                val switchStatus = deviceInfoEx.getUpgradeStatus()
                if (switchStatus == 14 || switchStatus == 1 ||
                    switchStatus == 0) {
                    // The list shows the target as selected while the progress screen runs;
                    // request code 1 returns to LanguageListActivity.onActivityResult.
                    markSelected(switchInfo.targetLanguage)
                    UpgradeManager.putDeviceInfo(deviceId, deviceInfoEx)
                    val intent = Intent(context, LanguageSwitchProgressActivity::class.java)
                    (context as Activity).startActivityForResult(intent, 1)
                }
            }
        })
    }

    fun fetchDeviceInfo(checkResult: Boolean) {
        view.showLoading()
        AlarmHostRepository.getDeviceInfo(deviceId)
            .asyncRemote(object : AsyncListener<DeviceInfo, BaseException>() {
                override fun onError(t: BaseException?) {
                    super.onError(t)
                    view.hideLoading()
                    // A null error throws here.
                    val description = ErrorHandler.getErrorDesc(context, t!!.errorCode)
                    view.showLoadingMessage(description)
                }

                override fun onResult(t: DeviceInfo?, from: From?) {
                    view.hideLoading()
                    // The reply replaces both the field and the cache entry before the list is
                    // rebuilt.
                    deviceInfo = t
                    AlarmHostCache.getInstance().putDeviceInfo(deviceId, deviceInfo)
                    // 刷新语言列表
                    buildLanguageList()
                    view.showLanguages(languages)
                    // Only the first call gets past startSwitch's guard, so a refetch after the
                    // progress screen does not start it again.
                    startSwitch()
                    // 做一次切换结果的校验
                    if(checkResult){
                        checkSwitchResult()
                    }
                }
            })
    }

    private fun checkSwitchResult(){
        // 获取目标语言，和当前语音比较，相同则表示成功
        val switchInfo = UpgradeManager.getLanguageInfo(deviceId, context)
        if (switchInfo != null) {
            val targetLanguage = switchInfo.targetLanguage
            // Success means the freshly fetched value equals the saved target; onSwitchSuccess
            // finishes with RESULT_OK, while a mismatch shows the plain failure toast and
            // finishes.
            if (TextUtils.equals(targetLanguage, deviceInfo!!.languageType.value)) {
                view.onSwitchSuccess()
            } else {
                view.showSwitchError(null)
                (context as Activity).finish()
            }
        }
        // Both records are removed whether or not switch info was found, so a later screen does
        // not resume this switch.
        UpgradeManager.removeDeviceInfo(deviceId)
        UpgradeManager.removeLanguageInfo(deviceId, context)
    }

    /**
     * 标记当前选中的语言
     */
    private fun markSelected(language: String?) {
        languages.forEach {
            it.selected = false
        }
        // With a null or empty code, every row stays unselected and the method returns before
        // refreshing the view.
        if(TextUtils.isEmpty(language)){
            return
        }
        // Only the first row with a matching code is marked.
        for (item in languages) {
            if (TextUtils.equals(item.code, language)) {
                item.selected = true
                break
            }
        }
        view.showLanguages(languages)
    }

    fun clearSwitchState() {
        val switchInfo = UpgradeManager.getLanguageInfo(deviceId, context)
        // With saved info, the list, the cached DeviceInfo value and the saved record return to
        // the pre-switch state; the device copy is removed either way.
        if (switchInfo != null) {
            markSelected(switchInfo.originalLanguage)
            UpgradeManager.removeLanguageInfo(deviceId, context)
            deviceInfo!!.languageType.value = switchInfo.originalLanguage
        }
        UpgradeManager.removeDeviceInfo(deviceId)
    }

    /**
     * 执行切换并发出结果状态：失败为 3，成功为 1
     */
    class SwitchObservable(private val presenter: LanguageListPresenter): Observable.OnSubscribe<Int?> {
        override fun call(it: Subscriber<in Int?>) {
            // switchLanguage runs on the subscribing thread. A nonzero return is kept with
            // saveResult and reported as 3; zero clears any stored result and reports 1.
            val ret = presenter.deviceSwitcher!!.switchLanguage(presenter.deviceInfoEx)
            if (ret != 0) {
                DeviceSwitcher.saveResult(presenter.deviceInfoEx, ret)
                it.onNext(3)
            } else {
                DeviceSwitcher.clearResult(presenter.deviceInfoEx)
                it.onNext(1)
            }
        }
    }

    /**
     * 处理切换结果：状态不为 3 时进入切换进度页面，否则提示失败
     */
    class SwitchResultSubscriber(private val presenter: LanguageListPresenter) : Subscriber<Int?>() {
        override fun onCompleted() {
        }

        override fun onError(t: Throwable?) {
            presenter.view.hideLoading()
            presenter.view.showToastResource(R.string.host_switch_fail)
            presenter.clearSwitchState()
        }

        override fun onNext(status: Int?) {
            presenter.view.hideLoading()
            // Any status but 3, null included, caches deviceInfoEx and opens the progress screen.
            if (status == null || status != 3) {
                UpgradeManager.putDeviceInfo(presenter.deviceId, presenter.deviceInfoEx)
                val intent = Intent(presenter.context, LanguageSwitchProgressActivity::class.java)
                (presenter.context as Activity).startActivityForResult(intent, 1)
            } else {
                presenter.view.showToastResource(R.string.host_switch_fail)
                presenter.clearSwitchState()
            }
        }
    }

    /**
     * 调用外网接口完成后，返回结果
     */
    class SwitchRemoteListener(private val presenter: LanguageListPresenter) : AsyncListener<Any?, BaseException>() {
        override fun onError(t: BaseException?) {
            super.onError(t)
            val error = t
            presenter.view.hideLoading()
            // The error code, or null when no exception is passed, goes to showSwitchError, and
            // then the local change is rolled back.
            presenter.view.showSwitchError(error?.errorCode)
            presenter.clearSwitchState()
        }

        override fun onResult(t: Any?, from: From?) {
            // 调切换接口成功，更新选中项并记录切换状态
            presenter.markSelected(presenter.selectedLanguage)
            // The cloud is asked whether the hub can take the language (5 s later in the alternate switch
            // mode, else at once); the answer reaches LanguageListActivity.updateStatus.
            UpgradeManager.startCountDown(presenter.deviceInfoEx,
                if (presenter.deviceInfoEx.isAlternateSwitchMode()) 5 else 0
            )
        }
    }
}
