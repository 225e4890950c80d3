/*
 * Fragment component that returns an AlarmButton, built on itself, as its button controller.
 */
package unnamed

import android.support.v4.app.Fragment

class AlarmHolder(fragment: Fragment) : FragmentComponent(fragment), ButtonsProvider {
    private val alarmButton = AlarmButton(this)

    override fun getButtonController(): ButtonController<*> = alarmButton
}
