/*
 * Shows the current stream quality as an icon and opens the quality page on tap. Quality mode
 * changes refresh the button; the separate refresh callback does nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.device.DeviceModel

class StreamSwitchButtonController(
        private val pageManager: PageManager
) :  WindowModeButtons<View>(pageManager as PlayViewManager), QualityControllerCallback {


    init {
        setComponent(this)
    }

    override fun updateButton(viewType: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        view as ImageButton
        if (cameraItem != null) {
            // Level 0 shows the basic icon, 1 the SD icon, and any other value the HD icon.
            when (cameraItem.cameraInfoEx.getVideoLevel()) {
                0 -> {
                    view.setImageResource(R.drawable.live_basic_selector)
                }
                1 -> {
                    view.setImageResource(R.drawable.live_sd_selector)
                }
                else -> view.setImageResource(R.drawable.live_hd_selector)
            }
        }
        // Enabled only in single-window mode, for an available camera whose device model is
        // neither VIS nor W2S. With a null camera the icon stays as it was and the button is
        // disabled.
        view.isEnabled = cameraItem != null && windowMode == WindowMode.ONE &&
                cameraItem.isAvailable() && cameraItem.deviceInfoEx.getDeviceModel() != DeviceModel.VIS && cameraItem.deviceInfoEx.getDeviceModel() !=
                DeviceModel.W2S
    }

    override fun createButton(context: Context, viewType: Int): View {
        return ImageButton(context).apply { setBackgroundDrawable(null) }
    }


    override fun onRefresh() {

    }

    override fun onModeChanged() {
        refresh()
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110010))
        pageManager.displayPage()
    }

}
