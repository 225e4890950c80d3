/*
 * Drives the zoom button of a play view manager and passes itself to setComponent when built. Zoom
 * in, zoom out and position changes trigger refresh, while level, reset and point-zoom callbacks
 * do nothing. Each click logs an action, then steps the current controller's zoom level through 2,
 * 4 and 8 before going back to 1.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class ZoomButtonPresenter(private val playViewManager: PlayViewManager) :
    WindowModeButtons<View>(playViewManager),
    ZoomControllerCallback {

    init {
        setComponent(this)
    }

    override fun onZoomIn() {
        refresh()
    }

    override fun onZoomOut() {
        refresh()
    }

    override fun onZoomPositionChanged(position: Int) {
        refresh()
    }

    override fun onZoomChanged(zoomLevel: Float) {
    }

    override fun onZoomReset() {
    }

    override fun onZoomChangedAt(zoomLevel: Float, centerX: Float, centerY: Float) {
    }

    /**
     * Enabled only with a camera, a ZoomController allowing zoom, WindowMode.ONE and a nonzero
     * zoomPosition; a null controller disables it.
     */
    override fun updateButton(index: Int, button: View,
                              cameraItem: CameraItem2?,
                              windowMode: WindowMode) {
        (button as ImageButton).isEnabled = cameraItem != null &&
            (playViewManager.currentController as ZoomController?).let { controller ->
                controller != null
                    && controller.isZoomAllowed
                    && windowMode == WindowMode.ONE
                    && controller.zoomPosition != 0
            }
    }

    override fun createButton(context: Context, index: Int): View {
        return ImageButton(context).apply {
            setImageResource(R.drawable.zoom_button_selector)
            // 清除默认背影色
            setBackgroundDrawable(null)
        }
    }

    override fun updateView(index: Int, button: View, cameraItem: CameraItem2?) {
        // Logged before the controller check, so a click is recorded even when nothing zooms.
        OblatixLog.log(AppUserActionEvent(110020))
        val camera = (playViewManager.currentController as ZoomController?) ?: return
        // Examples: 1f becomes 2f, 3f becomes 4f, 5f becomes 8f and 8f resets to 1f. A level above
        // 8 falls to the else branch and becomes 2f.
        if (camera.zoomLevel == 8f) {
            camera.setZoomLevel(1f)
        } else if (camera.zoomLevel < 8f && camera.zoomLevel >= 4f) {
            camera.setZoomLevel(8f)
        } else if (camera.zoomLevel < 4f && camera.zoomLevel >= 2f) {
            camera.setZoomLevel(4f)
        } else {
            camera.setZoomLevel(2f)
        }
    }
}
