/*
 * Exposes a LockButtons bound to this lock component as its camera item view.
 */
package unnamed

import android.support.v4.app.Fragment

class LockComponents(fragment: Fragment) : LockComponent(fragment), ComponentProvider {

    private val buttons = LockButtons(this)

    override fun getComponent(): CameraItemView<*> {
        return buttons
    }
}
