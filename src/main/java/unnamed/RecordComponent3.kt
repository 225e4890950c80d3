/*
 * Extends RecordComponent2 with a RecordButtonController that it exposes through ButtonsProvider.
 */
package unnamed

import android.support.v4.app.Fragment

class RecordComponent3(fragment: Fragment): RecordComponent2(fragment),
    ButtonsProvider {

    override fun getButtonController(): ButtonController<*> {
        return controller
    }


    private val controller = RecordButtonController(this)

}
