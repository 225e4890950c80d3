/*
 * Supplies the portrait hangup button's view id. After the base update, it hides the button when
 * there is no activity or the activity's requested orientation is not portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class HangupButtonController(component: RingHangupComponent) : HangupButtonBase(component) {

    override fun getViewType(index: Int): Int {
        //标记 竖屏
        return R.id.hangup_btn
    }

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        //标记 竖屏
        val activity = hangupComponent.fragment.activity
        if (activity == null || activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
