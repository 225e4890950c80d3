/*
 * Base for window-mode buttons on the main live play page that stay bound to the host's
 * controllers. A primary callback set through setComponent follows the current controller across
 * changes. An optional secondary callback is attached to every controller the host adds and
 * detached when it is removed. refresh redraws cached buttons only when the page's visible
 * operations include the host class or there is no filter, passing the current device and window
 * mode.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

abstract class WindowModeButtons<T : View>(protected val host: PlayViewManager) : ButtonController<T> {

    /**
     * Sized lazily from getButtonCount, so a subclass override decides the size. Slots stay null
     * until createView fills them.
     */
    private val buttonsLazy = lazy { arrayOfNulls<View>(getButtonCount()) }

    private val buttons by buttonsLazy

    private var component: ControllerCallback? = null
    protected var secondaryComponent: ControllerCallback? = null

    init {
        host.addControllerListener(object : PlayViewManager.ControllerListener<BaseComponent> {

            override fun onControllerAdded(controller: BaseComponent) {
                // The secondary callback goes onto each added controller, not only the current
                // one, and is not moved when the current controller changes.
                if (secondaryComponent != null) {
                    controller.addCallback(secondaryComponent!!)
                }
            }

            override fun onControllerChanged(
                    oldController: BaseComponent?,
                    newController: BaseComponent?
            ) {
                if (component == null) {
                    return
                }
                oldController?.removeCallback(component!!)
                newController?.addCallback(component!!)
            }

            override fun onControllerRemoved(controller: BaseComponent) {
                if (secondaryComponent != null) {
                    controller.removeCallback(secondaryComponent!!)
                }
            }

        })
    }

    /**
     * Reads the orientation from the host fragment's resources on every access, so it reflects the
     * current configuration.
     */
    val isLandscape: Boolean
        get() = host.fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    protected fun setComponent(callback: ControllerCallback) {
        if (component == callback) {
            return
        }
        if (component != null) {
            host.currentController?.removeCallback(component!!)
        }
        component = callback
        host.currentController?.addCallback(callback)
    }

    override fun createView(context: Context, pos: Int): T {
        val view = createButton(context, pos)
        // tag the view with the class of the component that created it
        view.setTag(R.id.tag_key_flag, host::class)
        buttons[pos] = view
        return view
    }

    override fun refresh() {
        // The host fragment must be the main live play fragment. A null list of visible operations
        // means every cached button is redrawn.
        val operations = (host.fragment as MainLivePlayFragment).visibleOperations
        for (pos in 0 until buttons.size) {
            val view = buttons[pos]
            if (view != null && (operations == null || operations.contains(host::class))) {
                updateButton(
                        pos, view as T,
                        host.currentDevice,
                        host.windowMode
                )
            }
        }
    }

    override fun getButtonCount(): Int {
        return 1
    }

    protected abstract fun createButton(context: Context, viewType: Int): T

    protected abstract fun updateButton(
            viewType: Int,
            view: T,
            item: CameraItem2?,
            windowMode: WindowMode
    )
}
