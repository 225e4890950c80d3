/*
 * Supplies two door-unlock buttons, at index 0 and index 1, each with its own image and event
 * code. Both are hidden unless isRecording is true. With lockCount 1 only index 0 shows.
 * updateView asks the current DoorUnlockPresenter to open the lock matching the button index.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * 门锁控制按钮
 */
class UnlockButton(private val playManager: PlayViewManager) : WindowModeButtons<View>(playManager) {

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        val unlockButton = view as ImageButton
        // A null item counts as not recording, so both buttons are hidden.
        if (cameraItem?.run { isRecording() } == true) {
            // With a single lock only the first button is shown
            if (cameraItem.cameraInfoEx.lockCount == 1) {
                // For example, with lockCount 1 index 0 is VISIBLE and index 1 is GONE; with
                // lockCount 2 both are VISIBLE.
                unlockButton.visibility = if (index == 0) View.VISIBLE else View.GONE
            } else {
                unlockButton.visibility = View.VISIBLE
            }
        } else {
            unlockButton.visibility = View.GONE
        }
        // Enabled state is set apart from visibility: true only for a non-null item whose
        // isAvailable returns true.
        unlockButton.isEnabled = cameraItem?.run { isAvailable() } == true
    }

    override fun createButton(context: Context, index: Int): View {
        val unlockButton = ImageButton(context)
        // Index 0 gets the first unlock image, and every other index gets the second.
        unlockButton.setImageResource(if (index == 0) R.drawable.live_unlock_selector else R.drawable.live_unlock2_selector)
        unlockButton.setBackgroundDrawable(null)
        return unlockButton
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        // The logged event code depends on the button index: 0 maps to one code, any other index
        // to the other.
        OblatixLog.log(AppUserActionEvent(if (index == 0) 110033 else 110034))
        if (cameraItem != null) {
            val controller = playManager.currentController as DoorUnlockPresenter?
            controller?.openDoor(1, index, cameraItem)
        }
    }

    override fun getButtonCount(): Int {
        // Fixes the number of buttons at two, so the index passed to the other methods is 0 or 1.
        return 2
    }
}
