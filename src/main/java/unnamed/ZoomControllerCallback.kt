/*
 * Zoom events that ZoomController sends to its listeners, from playback, level changes and fisheye
 * state.
 */
package unnamed

interface ZoomControllerCallback : ControllerCallback {

    fun onZoomIn()

    fun onZoomOut()

    fun onZoomChanged(zoom: Float)

    fun onZoomChangedAt(zoom: Float, centerX: Float, centerY: Float)

    fun onZoomPositionChanged(position: Int)

    fun onZoomReset()
}
