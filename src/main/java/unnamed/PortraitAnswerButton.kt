/*
 * Runs the base talking-state check, then hides the answer button unless the activity is requested
 * in portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class PortraitAnswerButton(ringAnswerComponent: RingAnswerComponent) : AnswerButtonBase(ringAnswerComponent) {

    override fun getViewType(i: Int): Int {
        return R.id.answer_btn
    }

    override fun updateButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2?) {
        super.updateButton(i, imageButton, cameraItem)
        // A missing activity hides this button, while the landscape button keeps its base
        // visibility, so the two are never visible together.
        val componentActivity = ringAnswerComponent.fragment.activity
        if (componentActivity == null || componentActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            imageButton.visibility = View.GONE
        }
    }

}
