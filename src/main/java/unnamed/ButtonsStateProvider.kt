/*
 * Adds orientation and fullscreen flags to a button provider.
 */
package unnamed

interface ButtonsStateProvider : ButtonsProvider {
    val isLandscape: Boolean

    val isFullscreen: Boolean
}
