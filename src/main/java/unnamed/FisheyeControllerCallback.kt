/*
 * Fisheye state changes and play start or stop, relayed by FisheyePresenter to its callbacks.
 */
package unnamed

interface FisheyeControllerCallback : ControllerCallback {
    fun onStateChanged(state: Int)

    fun onCaptureStarted()

    fun onCaptureStopped()
}
