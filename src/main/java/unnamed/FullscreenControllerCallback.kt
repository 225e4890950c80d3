/*
 * Receives the three fullscreen events that FullscreenController rebroadcasts.
 */
package unnamed

interface FullscreenControllerCallback : ControllerCallback {
    fun onEnterFullscreen()
    fun onExitFullscreen()
    fun onToggleFullscreen()
}
