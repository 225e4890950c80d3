/*
 * PTZ controller for local devices. It keeps the flip mode in the device's heartbeatInterval field
 * and saves it through LocalDeviceManager. setPreset, gotoPreset and clearPreset send commands 11,
 * 13 and 12 on a pool thread, with the loading view shown before the command and hidden
 * afterwards.
 */
package unnamed

import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.util.ThreadManager

class LocalDeviceQualityPresenter(livePlayController: PlayerHost) :
    PtzController(livePlayController) {

    override val flipMode: Int
        get() {
        val deviceInfo = hostState?.deviceInfo as LocalDevice?
        return deviceInfo?.let {
            // The inner return exits the getter directly; 5 is returned only when there is no
            // host state or device info.
            return it.heartbeatInterval
        } ?: run {
            5
        }
    }

    override fun setFlipMode(flipMode: Int) {
        // deviceInfo must be a LocalDevice, otherwise the cast throws.
        if (hostState != null) {
            (hostState!!.deviceInfo as LocalDevice).heartbeatInterval = flipMode

            LocalDeviceManager.getInstance().updateDevice(hostState!!.deviceInfo as LocalDevice)
        }
    }

    override fun setPreset(preset: Int) {
        applyCompressChange(11, preset)
    }

    override fun gotoPreset(preset: Int) {
        applyCompressChange(13, preset)
    }

    override fun clearPreset(preset: Int) {
        applyCompressChange(12, preset)
    }

    private fun applyCompressChange(command: Int, param: Int) {
        view.showLoading()
        ThreadManager.getThreadPool().execute(Runnable {
            // sendCommand runs off the caller's thread. hideLoading is posted to handler so the
            // view is updated on that handler's thread, after sendCommand has returned.
            ptzRequester.sendCommand(playInfo, handler, command, param)
            handler.post(Runnable {
                view.hideLoading()
            })
        })
    }
}
