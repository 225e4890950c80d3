/*
 * Gives an object one method that reloads its content.
 */
package unnamed

interface Refreshable {
    fun refresh()
}
