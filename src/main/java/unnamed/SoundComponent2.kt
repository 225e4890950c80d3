/*
 * Adds a SoundButtonController to SoundComponent and exposes it through ButtonsProvider.
 */
package unnamed

import android.support.v4.app.Fragment

class SoundComponent2(fragment: Fragment) :
        SoundComponent(fragment), ButtonsProvider {

    override fun getButtonController(): ButtonController<*>? {
        return controller
    }


    private val controller = SoundButtonController(this)
}
