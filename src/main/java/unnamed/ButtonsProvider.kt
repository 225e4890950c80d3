/*
 * Supplies the button controller for a component, or null when it has none.
 */
package unnamed

import android.view.View

interface ButtonsProvider {
    fun getButtonController(): ButtonController<out View>?
}
