/*
 * Receives the mirror on and off events that MirrorController relays to its registered callbacks.
 */
package unnamed

interface MirrorControllerCallback : ControllerCallback {
    fun onMirrorOn()
    fun onMirrorOff()
}
