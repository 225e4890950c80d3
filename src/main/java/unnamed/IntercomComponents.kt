package unnamed

import android.support.v4.app.Fragment

/**
 * Intercom component that provides only buttons; it creates no portrait or landscape fragment.
 */
class IntercomComponents(fragment: Fragment) : IntercomComponent(fragment), ComponentProvider {

    private val buttons = IntercomButtons(this)

    override fun getComponent(): CameraItemView<*> {
        return buttons
    }

    /**
     * No separate fragment in either orientation.
     */
    override fun createPortraitFragment(): ComponentView? {
        return null
    }

    override fun createLandscapeFragment(): ComponentView? {
        return null
    }
}
