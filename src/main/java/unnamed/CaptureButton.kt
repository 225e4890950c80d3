/*
 * Supplies a capture image button whose enabled state follows the current CapturePresenter's
 * isHostActive, and calls startCapture from updateView. The button registers itself as the capture
 * callback, so capture start and stop events trigger refresh, which lets the enabled state be
 * recomputed.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * 截图按钮实现
 */
class CaptureButton(private val playManager: PlayViewManager) : WindowModeButtons<View>(playManager),
        CaptureControllerCallback {

    init {
        // Passes this button to the base class as the capture callback, so onCaptureStarted and
        // onCaptureStopped reach it.
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        val captureButton = view as ImageButton
        // A null item disables the button; otherwise it is enabled only when a CapturePresenter
        // exists and reports isHostActive.
        captureButton.isEnabled = if (cameraItem == null) {
            false
        } else {
            val pushMessageController = playManager.currentController as CapturePresenter?
            pushMessageController?.isHostActive ?: false
        }
    }

    override fun createButton(context: Context, index: Int): View {
        val captureButton = ImageButton(context)
        captureButton.setImageResource(R.drawable.capture_button_selector)
        captureButton.setBackgroundDrawable(null)
        return captureButton
    }

    override fun onCaptureStarted() {
        refresh()
    }

    override fun onCaptureStopped() {
        refresh()
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110006))
        // With no current controller the cast yields null and no capture starts.
        val controller = playManager.currentController as CapturePresenter?
        controller?.startCapture()
    }

    override fun onCaptured(path: String) {
    }

    override fun onCaptureFailed() {
    }
}
