/*
 * A fragment base class for live-play components that keeps its callbacks attached to whichever
 * BaseComponent a PageManager currently has active. The controller wiring, callback swap, view
 * cache and teardown in onDestroyView work the same way as in ComponentDialog. Visibility from
 * setVisible goes into dismissable. removeSelf asks the controller to hide the page.
 */
package com.hikvision.hikconnect.liveplay.base.component.base.page

import android.os.Handler
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.app.BaseFragment
import unnamed.BaseComponent
import unnamed.CameraItem2
import unnamed.ComponentView
import unnamed.ControllerCallback
import unnamed.PageManager
import unnamed.PlayViewManager

open class ComponentFragment : BaseFragment(), ComponentView {

    protected open var dismissable = false
    private var viewCache: HashMap<Int, View?>? = null
    protected val handler: Handler by lazy { Handler() }
    var components: ArrayList<ControllerCallback> = arrayListOf()
    @JvmField
    var controller: PageManager? = null
    var currentPresenter: BaseComponent? = null
    private var controllerListener: PlayViewManager.ControllerListener<BaseComponent>? = null
    /**
     * Casts the parent fragment. This is null when there is no parent, and the cast throws if the
     * parent is not a LivePlayFragment.
     */
    open val livePlayFragment: LivePlayFragment?
        get() = parentFragment as LivePlayFragment?

    override fun setController(controller: PageManager) {
        // Removing the old listener before adding the new one keeps at most one listener
        // registered.
        controllerListener?.let { this.controller?.removeControllerListener(it) }
        this.controller = controller
        this.controller?.addControllerListener(object : PlayViewManager.ControllerListener<BaseComponent> {
            override fun onControllerChanged(oldController: BaseComponent?, newController: BaseComponent?) {
                current@ for (vp in components) {
                    oldController?.removeCallback(vp)
                }
                for (vp in components) {
                    newController?.addCallback(vp)
                }
                currentPresenter = newController
            }
            override fun onControllerAdded(controller: BaseComponent) {
            }

            override fun onControllerRemoved(controller: BaseComponent) {
            }
        }.also { controllerListener = it })
        currentPresenter = this.controller?.currentController
    }

    override fun setVisible(visible: Boolean) {
        dismissable = visible
    }

    override fun isShowing(): Boolean = isAdded

    /**
     * Requires setController to have been called first, since controller is dereferenced with a
     * non-null assertion.
     */
    override fun removeSelf() {
        controller!!.hidePage()
    }

    /**
     * Callbacks and the controller listener are unregistered with the view, and cached views are
     * dropped so no detached View is held.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        controllerListener?.let { controller?.removeControllerListener(it) }
        for (vp in components) {
            currentPresenter?.removeCallback(vp)
        }
        clearViewCache()
    }

    fun getSessionInfo(): CameraItem2? {
        return controller?.currentDevice
    }

    /**
     * Lookups fail with null before the view exists. Ids found under the root view are cached
     * until clearViewCache runs in onDestroyView.
     */
    open fun findViewById(id: Int): View? {
        if (viewCache == null)
            viewCache = hashMapOf()
        var view: View? = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun refresh() {
    }
}
