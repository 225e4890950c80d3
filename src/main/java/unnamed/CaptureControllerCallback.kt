/*
 * Capture lifecycle events that CapturePresenter relays to each registered callback.
 */
package unnamed

interface CaptureControllerCallback : ControllerCallback {
    fun onCaptured(path: String)

    fun onCaptureStarted()

    fun onCaptureStopped()

    fun onCaptureFailed()
}
