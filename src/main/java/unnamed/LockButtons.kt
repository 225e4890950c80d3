/*
 * Two unlock buttons whose visibility follows the current item's state and lock count. A click
 * logs a user action and calls openDoor on the current door-unlock controller, passing the button
 * position.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog

class LockButtons(private val playViewManager: PlayViewManager) : ButtonComponent<View>(playViewManager) {

    override fun getCount(): Int {
        return 2
    }

    override fun createButton(context: Context, viewType: Int): View {
        val button = ImageButton(context)
        button.setImageResource(if (viewType == 0) R.drawable.unlock_1_selector else R.drawable.unlock_2_selector)
        button.setBackgroundDrawable(null)
        return button
    }

    override fun getViewType(viewType: Int): Int {
        return if (viewType == 0) R.id.lock_operation_button_1 else R.id.lock_operation_button_2
    }

    override fun updateButton(viewType: Int, view: View, item: CameraItem2?) {
        val button = view as ImageButton
        // No item, or an item that is not recording, hides both buttons. A lock count of 1 keeps
        // only position 0 visible. Any other count shows both.
        if (item == null || !item.isRecording) {
            button.visibility = View.GONE
        } else if (item.cameraInfoEx.getLockCount() == 1) {
            // only one lock: show just the first unlock button
            button.visibility = if (viewType == 0) View.VISIBLE else View.GONE
        } else {
            button.visibility = View.VISIBLE
        }
        // The enabled state is set even on hidden buttons, and it is false whenever there is no
        // item.
        button.isEnabled = item != null && item.isAvailable
    }

    override fun onButtonClick(viewType: Int, view: View, item: CameraItem2) {
        OblatixLog.log(AppUserActionEvent(if (viewType == 0) 110033 else 110034))
        val controller = playViewManager.currentController as DoorUnlockPresenter?
        controller?.openDoor(1, viewType, item)
    }
}
