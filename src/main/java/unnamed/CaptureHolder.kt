/*
 * Capture component that returns a CaptureButton, built on itself, as its button controller.
 */
package unnamed

import android.support.v4.app.Fragment

class CaptureHolder(fragment: Fragment) : CaptureComponent(fragment), ButtonsProvider {
    private val captureButton = CaptureButton(this)
    override fun getButtonController(): ButtonController<*> {
        return captureButton
    }
}
