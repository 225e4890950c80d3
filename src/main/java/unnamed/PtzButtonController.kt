/*
 * Controls the PTZ button for the current window. Visibility comes from the camera's PTZ support
 * and permission. The button is enabled only while the current PtzController's host is active, and
 * a tap opens the PTZ page. The page manager is also cast to PlayViewManager for the base class
 * and controller lookup, so it must be both. PTZ start and stop refresh the button; error and
 * preset results are ignored.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.camera.CameraInfoEx
import com.videogo.camera.CameraPermission
import com.videogo.device.DeviceInfoEx

class PtzButtonController(
        private val pageManager: PageManager
)  : WindowModeButtons<View>(pageManager as PlayViewManager), PtzControllerCallback {




    init {
        setComponent(this)
    }

    override fun updateButton(viewType: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        view as ImageButton
        if (cameraItem != null) {
            // forcePtz shows the button whatever the device support or permission.
            var showPtzButton = cameraItem.forcePtz
            if (!showPtzButton) {
                // the playable case checks both the device and the channel
                showPtzButton = if (cameraItem.isPlayable()) {
                    (cameraItem.deviceInfoEx.getSupportPtz() == 1
                            && CameraPermission.PTZ.checkPermission(cameraItem.cameraInfoEx.permission))
                } else {
                    // A camera that is not playable still shows the button when its device
                    // supports PTZ, with no permission check.
                    cameraItem.deviceInfoEx.getSupportPtz() == 1
                }
            }
            if (showPtzButton) {
                val controller = (pageManager as PlayViewManager).currentController as PtzController?
                view.isEnabled = controller != null && controller.isHostActive
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    override fun createButton(context: Context, index: Int): View {
        return ImageButton(context).apply {
            setImageResource(R.drawable.live_ptz_selector)
            setBackgroundDrawable(null)
        }
    }

    override fun onPtzStopped() {
        refresh()
    }

    override fun onPtzStarted() {
        refresh()
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110004))
        // Opens the PTZ page owned by the page manager.
        pageManager.displayPage()
    }

    override fun onPtzError() {}

    override fun onPresetResult(command: Int, presetIndex: Int) {}

}
