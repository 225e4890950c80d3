/*
 * Listeners get onModeChanged after a quality switch succeeds and onRefresh after it fails.
 */
package unnamed

interface QualityControllerCallback : ControllerCallback {

    fun onModeChanged()

    fun onRefresh()
}
