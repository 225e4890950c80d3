/*
 * Base for alarm actions: subclasses implement start, and no messages are handled here.
 */
package unnamed

import android.os.Message

abstract class AlarmControl(host: PlayerHost) : BaseComponent(host) {

    abstract fun start()

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }
}
