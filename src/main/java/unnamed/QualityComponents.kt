/*
 * Offers the quality button as its view and picks the controller by channel kind.
 */
package unnamed

import android.support.v4.app.Fragment

class QualityComponents(fragment: Fragment) : QualityComponent(fragment), ComponentProvider {

    private val buttons = QualityButton(this)

    override fun getComponent(): CameraItemView<*> {
        return buttons
    }

    override fun createController(host: PlayerHost, local: Boolean): BaseComponent {
        // Local channels get LocalQualityController and all others get HcQualityController. Both
        // can report intercom activity to the button.
        return when (local) {
            true -> LocalQualityController(host)
            false -> HcQualityController(host)
        }
    }
}
