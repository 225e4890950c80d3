/*
 * Applies the base talking-state visibility, then also hides the button whenever the activity is
 * requested in portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandscapeAnswerButton(ringAnswerComponent: RingAnswerComponent) : AnswerButtonBase(ringAnswerComponent) {

    override fun getViewType(i: Int): Int {
        return R.id.land_answer_btn
    }

    override fun updateButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2?) {
        super.updateButton(i, imageButton, cameraItem)
        // With no attached activity, the visibility set by the base check is kept.
        val componentActivity = ringAnswerComponent.fragment.activity ?: return
        if (componentActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            imageButton.visibility = View.GONE
        }
    }
}
