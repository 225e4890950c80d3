/*
 * Contract for objects that can be asked to redraw their view.
 */
package unnamed

interface Refreshable2 {

    fun refreshView()
}
