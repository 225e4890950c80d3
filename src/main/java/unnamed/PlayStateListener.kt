/*
 * Declares the playback events a player reports: loading, progress, start, stop, error codes and
 * play-state changes.
 */
package unnamed

interface PlayStateListener : ControllerCallback {
    fun onPlayStarted()
    fun onPlayStopped()
    fun onLoading()
    fun onProgress(progress: Int)
    fun onError(errorCode: Int)
    fun onPlayStateChanged(isPlaying: Boolean, isEncrypted: Boolean)
}
