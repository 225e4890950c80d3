/*
 * Sound events that SoundController passes on to its listeners.
 */
package unnamed

interface SoundControllerCallback : ControllerCallback {

    fun onSoundOpened()

    fun onSoundClosed()
}
