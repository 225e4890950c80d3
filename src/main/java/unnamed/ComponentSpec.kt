package unnamed

/**
 * A player component that wants to hear when the screen turned between portrait and landscape.
 */
interface ComponentSpec {
    fun onLandscapeChanged()
}
