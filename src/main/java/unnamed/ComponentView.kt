/*
 * Contract for a page view that a PageManager binds to itself, shows or hides, and refreshes.
 */
package unnamed

interface ComponentView {
    fun setController(controller: PageManager)

    fun setVisible(visible: Boolean)

    fun isShowing(): Boolean

    fun refresh()
}
