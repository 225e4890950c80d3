/*
 * Mirror component that returns a MirrorButton, built on itself, as its button controller.
 */
package unnamed

import android.support.v4.app.Fragment

class MirrorHolder(fragment: Fragment) : MirrorComponent(fragment), ButtonsProvider {
    override fun getButtonController(): ButtonController<*> {
        return mirrorButton
    }

    private val mirrorButton = MirrorButton(this)

}
