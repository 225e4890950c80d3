/*
 * Shows the play_btn view only in portrait: after the base class updates it, the button is hidden
 * unless the fragment's activity requests portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

/**
 * Portrait play button; hidden unless the activity requests portrait.
 */
class PlayButtonController(component: RingPlayComponent) : RingPlayButtonController(component) {

    override fun getViewType(index: Int): Int {
        //竖屏
        return R.id.play_btn
    }

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        val activity = component.fragment.activity
        // A fragment with no activity also hides the button, as does any requested orientation
        // other than portrait.
        if (activity == null || activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
