/*
 * Receives the started and stopped events that PlayController3 relays.
 */
package unnamed

interface PlayControllerCallback: ControllerCallback {
    fun onPlayStarted()
    fun onPlayStopped()
}
