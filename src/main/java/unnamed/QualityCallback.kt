/*
 * Adds start, stop and pause play notifications to the quality controller callback.
 */
package unnamed

interface QualityCallback : QualityControllerCallback {
    fun onStartPlay()

    fun onStopPlay()

    fun onPausePlay()
}
