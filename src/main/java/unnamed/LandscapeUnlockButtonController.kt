/*
 * Landscape pair of unlock buttons. After the shared lock-count logic decides visibility, both
 * buttons are hidden while the activity requests portrait; a missing activity keeps the shared
 * result.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandscapeUnlockButtonController(component: RingUnlockComponent) : UnlockButtonController(component) {
    //标记 横屏

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        //标记 横屏
        val activity = component.fragment.activity ?: return
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }

    override fun getViewType(index: Int): Int {
        // Index 0 is the first lock's view and every other index is the second; the base reports a
        // count of 2.
        return if (index == 0) {
            R.id.land_unlock1_btn
        } else R.id.land_unlock2_btn
    }
}
