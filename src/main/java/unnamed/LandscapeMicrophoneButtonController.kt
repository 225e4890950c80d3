/*
 * Landscape variant of the microphone toggle. It maps to the landscape view id, and once the
 * shared update has set visibility and the mute icon, it hides the button only while the activity
 * requests portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandscapeMicrophoneButtonController(component: RingIntercomComponent) : MicrophoneButtonController(component) {

    private val component: RingIntercomComponent = component

    override fun getViewType(index: Int): Int {
        //标记 横屏
        return R.id.land_microphone_btn
    }

    override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        super.updateButton(index, button, data)
        //标记 横屏
        val activity = component.fragment.activity ?: return
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
