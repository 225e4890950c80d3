/*
 * Portrait variant of the microphone toggle. It uses the portrait view id and, after the shared
 * update, hides the button unless an activity exists and requests portrait orientation.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class PortraitMicrophoneButtonController(component: RingIntercomComponent) : MicrophoneButtonController(component) {

    private val component: RingIntercomComponent = component

    override fun getViewType(index: Int): Int {
        //标记 竖屏
        return R.id.microphone_btn
    }

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        //标记 竖屏
        val activity = component.fragment.activity
        // A null activity hides the button too, so it shows only with a confirmed portrait
        // request.
        if (activity == null || activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
