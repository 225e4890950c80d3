/*
 * Supplies the mirror button, shown only for remote, non-playable items whose device supports
 * mirroring. Its enabled state follows the current MirrorController's isHostActive. Mirror on and
 * off callbacks call refresh, and updateView starts a flip task on a worker thread.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.device.DeviceInfoEx
import com.videogo.util.ThreadManager

class MirrorButton(private val playManager: PlayViewManager) : WindowModeButtons<View>(playManager),
        MirrorControllerCallback {

    init {
        // Registers this button as the mirror callback, so onMirrorOn and onMirrorOff reach
        // refresh.
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        val mirrorButton = view as ImageButton
        // True here means hide: a null item, a local item, a playable item, or a device whose
        // supportMirror is anything but 1.
        val visibility = cameraItem?.run {
            (isLocal || isPlayable()) || (deviceInfo as DeviceInfoEx).supportMirror != 1
        } ?: true

        if (visibility) {
            mirrorButton.visibility = View.GONE
        } else {
            mirrorButton.visibility = View.VISIBLE
            // Once shown, the button is enabled only when a MirrorController exists and reports
            // isHostActive.
            val mirrorController = playManager.currentController as MirrorController?
            mirrorButton.isEnabled = mirrorController?.isHostActive ?: false
        }
    }

    override fun createButton(context: Context, index: Int): View {
        val mirrorButton = ImageButton(context)
        mirrorButton.setImageResource(R.drawable.live_mirror_selector)
        mirrorButton.setBackgroundDrawable(null)
        return mirrorButton
    }

    override fun onMirrorOn() {
       refresh()
    }

    override fun onMirrorOff() {
      refresh()
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110009))
        val controller = playManager.currentController as MirrorController?
        controller?.also {
            it.view.showLoading()
            ThreadManager.getInstance().execute(MirrorController.PtzFlipTask(it, "CENTER"))
        }
    }

}
