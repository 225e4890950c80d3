/*
 * Sends preset commands for the host's camera. Set, go-to and clear map to codes 11, 13 and 12,
 * which sendPresetCommand turns into a mode string for setPresetConfig. Results are observed on
 * the UI scheduler. Each emitted item reports a preset result with arg 100, and an error shows the
 * failure message with its code and calls onPtzError. The flip mode is read from and written to
 * the host's device info, falling back to 5 when it is absent.
 */
package unnamed

import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.Subscriber

class PresetPtzController(host: PlayerHost) : PtzController(host) {
    /**
     * The device biz is created on the first preset command and reused after that.
     */
    private val deviceBizLazy = lazy { BizFactory.create(IDeviceBiz::class.java) }

    /**
     * Yields 5 when hostState or its deviceInfoEx is null.
     */
    override val flipMode: Int
        get() = hostState?.deviceInfoEx?.ptzFlipMode ?: 5

    override fun setFlipMode(mode: Int) {
        // With no host state or device info, the write is dropped silently.
        hostState?.deviceInfoEx?.ptzFlipMode = mode
    }

    override fun setPreset(preset: Int) {
        sendPresetCommand(11, hostState, preset)
    }

    override fun gotoPreset(preset: Int) {
        sendPresetCommand(13, hostState, preset)
    }

    override fun clearPreset(preset: Int) {
        sendPresetCommand(12, hostState, preset)
    }

    /**
     * With null info it returns before showing loading. Any code other than 11, 12 or 13 falls
     * back to "GOTO_PRESET".
     */
    private fun sendPresetCommand(type: Int, info: CameraItem2?, preset: Int) {
        info ?: return
        view.showLoading()
        val mode = when (type) {
            11 -> "SET_PRESET"
            13 -> "GOTO_PRESET"
            12 -> "CLE_PRESET"
            else -> "GOTO_PRESET"
        }
        deviceBizLazy.value.setPresetConfig(
            mode,
            info.channelInfo.channelNo,
            info.deviceInfo.deviceSerial,
            preset
        ).observeOn(Utils.uiScheduler())
            .subscribe(object: Subscriber<Any>() {
                // Only completion hides loading on success; onNext leaves it showing.
                override fun onCompleted() {
                    view.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    view.hideLoading()
                    // Expects the error to be a VideoGoNetSDKException; any other Throwable, or
                    // null, makes this cast throw after loading is hidden.
                    e as VideoGoNetSDKException
                    view.showLoadingMessage(context2.getString(R.string.video_intercom_operation_failed) + " (" + e.errorCode + ")")
                    onPtzError()
                    AndroidpnLog.debug("PtzController", "预置点操作失败" + e.errorCode)
                }

                override fun onNext(t: Any?) {
                    // Passes the command code as the message and 100 as arg, the same pair shape
                    // PtzController.handleMessage forwards for message 122.
                    onPresetResult(type, 100)
                    AndroidpnLog.debug("PtzController", "预置点操作成功")
                }

            })
    }


}
