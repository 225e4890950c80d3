/*
 * Base for a row of buttons that show the current camera item's state and follow the host's active
 * controller. A single callback set through setComponent is moved from the old controller to the
 * new one whenever the host reports a change, so it listens to one controller at a time. Buttons
 * made by createView are cached by view type. recycle later walks that cache and asks the subclass
 * to redraw each cached button against the host's current device.
 */
package unnamed

import android.content.Context
import android.view.View

abstract class ButtonComponent<T : View>(private val host: PlayViewManager) : CameraItemView<T> {

    private var component: ControllerCallback? = null

    /**
     * Sized from getCount on first use, after the subclass is fully built, so a subclass override
     * of getCount decides the slot count. Each slot stays null until createView fills it.
     */
    private val buttonsLazy = lazy { arrayOfNulls<View>(getCount()) }

    private val buttons: Array<View?> by buttonsLazy

    init {
        host.addControllerListener(object : PlayViewManager.ControllerListener<BaseComponent> {

            override fun onControllerAdded(controller: BaseComponent) {
            }

            override fun onControllerChanged(
                    oldController: BaseComponent?,
                    newController: BaseComponent?
            ) {
                // With no callback registered there is nothing to move between controllers.
                if (component == null) {
                    return
                }
                oldController?.removeCallback(component!!)
                newController?.addCallback(component!!)
            }

            override fun onControllerRemoved(controller: BaseComponent) {
            }

        })
    }

    protected fun setComponent(callback: ControllerCallback) {
        // Setting the same callback again does nothing, so it is never added twice to the current
        // controller.
        if (component == callback) {
            return
        }
        if (component != null) {
            host.currentController?.removeCallback(component!!)
        }
        component = callback
        host.currentController?.addCallback(callback)
    }

    override fun createView(context: Context, viewType: Int): T {
        return createButton(context, viewType).also { buttons[viewType] = it }
    }

    override fun recycle() {
        for (i in 0 until buttons.size) {
            val v = buttons[i] ?: continue
            // Only slots that createView has filled are redrawn. The current device is passed as
            // is, and updateButton's signature allows it to be null.
            updateButton(i, v as T, host.currentDevice)
        }
    }

    override fun getCount(): Int {
        return 1
    }

    /**
     * Binding goes straight to onButtonClick, which does nothing unless a subclass overrides it.
     */
    override fun bindView(viewType: Int, view: T, item: CameraItem2) {
        onButtonClick(viewType, view, item)
    }

    open fun onButtonClick(viewType: Int, view: T, item: CameraItem2) {
    }

    protected abstract fun createButton(context: Context, viewType: Int): T

    protected abstract fun updateButton(viewType: Int, view: T, item: CameraItem2?)
}
