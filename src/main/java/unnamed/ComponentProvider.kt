package unnamed

/**
 * A player component that also offers views of its own to the full-screen page.
 */
interface ComponentProvider {
    fun getComponent(): CameraItemView<*>?
}
