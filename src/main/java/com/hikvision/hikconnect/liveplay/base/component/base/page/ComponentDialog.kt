/*
 * A dialog base class that binds its callback views to the current BaseComponent of a PageManager
 * and follows that PageManager when it switches controllers. setController registers a listener
 * that moves every entry of components from the old controller to the new one. onDestroyView
 * undoes that registration. Dismissal goes through the controller's hidePage rather than closing
 * the dialog directly. Views are looked up by id through a small cache that is cleared when the
 * view is destroyed.
 */
package com.hikvision.hikconnect.liveplay.base.component.base.page

import android.content.DialogInterface
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.videogo.app.BaseDialog
import unnamed.BaseComponent
import unnamed.CameraItem2
import unnamed.ComponentView
import unnamed.ControllerCallback
import unnamed.PageManager
import unnamed.PlayViewManager

open class ComponentDialog : BaseDialog(), ComponentView {

    @JvmField
    var cancelable = false

    @JvmField
    var controller: PageManager? = null
    /**
     * Maps view ids to looked-up views. A null entry is stored when a lookup fails, and that id is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    val handler: Handler by lazy { Handler() }
    protected var components: ArrayList<ControllerCallback> = arrayListOf()
    protected var currentPresenter: BaseComponent? = null
    private var controllerListener: PlayViewManager.ControllerListener<BaseComponent>? = null


    override fun setController(controller: PageManager) {
        // The listener is detached from the previous controller first, so replacing the controller
        // does not leave this dialog listening to two of them.
        controllerListener?.let { this.controller?.removeControllerListener(it) }
        this.controller = controller
        // On each switch, every callback is removed from the old controller and added to the new
        // one, so callbacks stay registered with only the active component.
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
        // Starts with the controller's current component, because the listener only fires on later
        // changes.
        currentPresenter = this.controller?.currentController
    }

    override fun setVisible(visible: Boolean) {
        cancelable = visible
    }

    override fun isShowing(): Boolean = isAdded

    override fun refresh() {

    }

    override fun dismiss() {
        controller?.hidePage()
    }

    /**
     * If the dialog is closed while the controller still reports itself visible, the page is
     * hidden through the controller so the two stay in step.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (controller?.visible == true)
            dismiss()
    }

    /**
     * The show overloads that take a FragmentManager or a transaction all throw
     * IllegalAccessException, leaving the parameterless show() as the only way to display the
     * dialog.
     */
    override fun show(transaction: FragmentTransaction?, tag: String?): Int {
        throw IllegalAccessException(" Please use show() ")
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        throw IllegalAccessException(" Please use show() ")
    }

    override fun showNow(manager: FragmentManager, tag: String) {
        throw IllegalAccessException(" Please use show() ")
    }

    /**
     * Callbacks and the controller listener are detached when the view is destroyed, and the cache
     * is cleared so stale View references are not kept.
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
     * Returns null without caching anything when the view has not been created yet. Otherwise it
     * returns the cached view or looks up the id under the root view and stores the result.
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
}
