/*
 * After the usual setup, forces quality level 0 whenever the layout shows more than one window.
 */
package unnamed

class MultiWindowStreamController(host: PlayerHost) : RemoteQualityController(host) {
    override fun onInit() {
        super.onInit()
        val component = pageComponent!!
        if (component.getLivePlayLayout().windowCount > 1) {
            applyQuality(0, true)
        }
    }
}
