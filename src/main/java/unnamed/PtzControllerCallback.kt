/*
 * Receives the PTZ events that PtzController relays; onPresetResult gets the command code and its
 * result argument.
 */
package unnamed

interface PtzControllerCallback: ControllerCallback {
    fun onPtzStarted()
    fun onPtzStopped()
    fun onPtzError()
    fun onPresetResult(message: Int, arg: Int)
}
