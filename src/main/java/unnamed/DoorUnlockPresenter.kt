/*
 * Unlocks a door for a camera by one of three routes, picked from its device info. Devices whose
 * category is "DS-K" are handed to a common service found through ARouter. Devices flagged for
 * ISAPI unlock send an "open" config through DeviceOptionRepository. All others go through
 * IntercomRepository.unlockDoor via requestUnlock. Both network routes show a loading indicator
 * first and hide it on either outcome. On success they show the unlocked message; on failure they
 * show a dialog whose retry button repeats the request. Player messages are not handled here.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.arouter.IHcCommonService
import com.videogo.exception.BaseException
import com.videogo.restful.exception.VideoGoNetSDKException

open class DoorUnlockPresenter(host: PlayerHost) : BaseComponent(host) {
    /**
     * Dismisses the ISAPI failure dialog without retrying; as a stateless object, one instance
     * serves every such dialog.
     */
    private object UnlockCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Dismisses the remote-unlock failure dialog without retrying, used by requestUnlock in the
     * same way UnlockCancelClickListener is used by openDoor.
     */
    private object RemoteCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * The checks run in order, so a "DS-K" device takes the service route even if it also sets
     * supportIsapiUnlock; type only matters on the last route, where it is passed to
     * requestUnlock.
     */
    fun openDoor(type: Int, doorNo: Int, camera: CameraItem2) {
        if ("DS-K" == camera.deviceInfoEx.deviceCategory) {
            val service = ARouter.getInstance().navigation(
                IHcCommonService::class.java
            )
            // Requires context2 to be an Activity, since it is cast before the call.
            service.openHcCommon(context2 as Activity, camera.deviceInfoEx)
        } else if (camera.deviceInfoEx.supportIsapiUnlock == 1) {
            view.showLoading()
            DeviceOptionRepository.putIsapiConfig(
                camera.deviceInfo.deviceId,
                camera.channelInfo.channelNo, "open"
            )
                .asyncGet(object : AsyncListener<Any, VideoGoNetSDKException>() {
                    override fun onResult(data: Any, from: From) {
                        view.hideLoading()
                        view.showMessageRes(R.string.video_intercom_unlocked)
                    }

                    override fun onError(ex: VideoGoNetSDKException) {
                        super.onError(ex)
                        view.hideLoading()
                        // Retry calls openDoor again with type 1, so the route is chosen afresh
                        // from the camera's device info; type has no effect on this route.
                        AlertDialog.Builder(context2)
                            .setMessage(R.string.video_intercom_failed_in_unlock)
                            .setPositiveButton(
                                R.string.retry
                            ) { dialog, which -> openDoor(1, doorNo, camera) }
                            .setNegativeButton(
                                R.string.cancel, UnlockCancelClickListener
                            )
                            .show()
                    }
                })
        } else {
            val deviceId = camera.deviceInfo.deviceId
            requestUnlock(type, deviceId, camera.channelInfo.channelNo, doorNo)
        }
    }

    /**
     * Retry reuses the same four arguments, so each repeated failure opens a new dialog offering
     * the same request again.
     */
    fun requestUnlock(type: Int, deviceId: String, channelNo: Int, doorNo: Int) {
        view.showLoading()
        IntercomRepository.unlockDoor(type, deviceId, channelNo, doorNo)
            .asyncGet(object : AsyncListener<Void?, BaseException>() {
                override fun onResult(data: Void?, from: From) {
                    view.hideLoading()
                    view.showMessageRes(R.string.video_intercom_unlocked)
                }

                override fun onError(ex: BaseException) {
                    super.onError(ex)
                    view.hideLoading()
                    // The dialog is skipped only when context2 is an Activity that is already
                    // destroyed; a non-Activity context always gets the dialog.
                    if (context2 !is Activity || !(context2 as Activity).isDestroyed) {
                        AlertDialog.Builder(context2)
                            .setMessage(R.string.video_intercom_failed_in_unlock)
                            .setPositiveButton(
                                R.string.retry
                            ) { dialog, which ->
                                requestUnlock(
                                    type, deviceId, channelNo, doorNo
                                )
                            }
                            .setNegativeButton(
                                R.string.cancel, RemoteCancelClickListener
                            )
                            .show()
                    }
                }
            })
    }

    /**
     * Returns false for every message, so this presenter never claims one.
     */
    final override fun handleMessage(what: Int, message: Message): Boolean {
        // do nothing
        return false
    }
}
