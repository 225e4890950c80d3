/*
 * Landscape play/pause button. It maps to the landscape view id and hides itself while the
 * activity requests portrait, after the base update has picked the icon and made it visible.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandscapePlayButtonController(component: RingPlayComponent) : RingPlayButtonController(component) {

    override fun getViewType(index: Int): Int {
        //横屏
        return R.id.land_play_btn
    }

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        // No activity leaves the button visible as the base update set it.
        val activity = component.fragment.activity ?: return
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
