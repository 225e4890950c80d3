/*
 * Portrait pair of unlock buttons. The shared lock-count logic runs first, then both buttons are
 * hidden unless the activity exists and requests portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class PortraitUnlockButtonController(component: RingUnlockComponent) : UnlockButtonController(component) {

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        //标记 竖屏
        val activity = component.fragment.activity
        if (activity == null || activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }

    override fun getViewType(index: Int): Int {
        // Index 0 maps to the first lock's view and any other index to the second.
        return if (index == 0) {
            R.id.unlock1_btn
        } else R.id.unlock2_btn
    }
}
