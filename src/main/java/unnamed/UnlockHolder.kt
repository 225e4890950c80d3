/*
 * Lock component that returns an UnlockButton, built on itself, as its button controller.
 */
package unnamed

import android.support.v4.app.Fragment

class UnlockHolder(fragment: Fragment) : LockComponent(fragment), ButtonsProvider {
    private val unlockButton = UnlockButton(this)
    override fun getButtonController(): ButtonController<*> {
        return unlockButton
    }
}
