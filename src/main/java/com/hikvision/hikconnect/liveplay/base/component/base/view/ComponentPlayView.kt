/*
 * Adds an overlay to a LivePlayView and keeps one ControllerCallback registered on whichever
 * BaseComponent is its current controller. Calls to bindComponent and assignments to controller
 * can come in either order: each one registers the callback on the controller that is current at
 * that moment. Subclasses inflate their content through setContentView and can override show and
 * hide, which do nothing here.
 */
package com.hikvision.hikconnect.liveplay.base.component.base.view

import android.view.LayoutInflater
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.app.BaseLayout
import unnamed.BaseComponent
import unnamed.ControllerCallback
import unnamed.CameraItem2
import unnamed.PlayViewManager

abstract class ComponentPlayView constructor(val livePlayView: LivePlayView) :
    BaseLayout(livePlayView.context) {
    internal lateinit var component: PlayViewManager
    /**
     * Subclasses override this to report a different level; the base value is 1.
     */
    internal open val layerLevel: Int
        get() {
            return 1
        }
    /**
     * This is read from livePlayView on each access, so it always reflects that view's current
     * camera.
     */
    val deviceCameraInfo: CameraItem2?
        get() {
            return livePlayView.deviceCameraInfo
        }
    private var binding: ControllerCallback? = null

    protected fun setContentView(layoutResId: Int) {
        // Passing this as the root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(layoutResId, this)
    }

    // Replaces the callback registered on the current controller.
    protected fun bindComponent(binding: ControllerCallback) {
        this.binding?.let {
            controller?.removeCallback(it)
        }
        this.binding = binding
        controller?.addCallback(binding)
    }

    // Moves the bound callback from the old controller to the new one.
    internal open var controller: BaseComponent? = null
        set(value) {
            // Assigning the same controller again does nothing, so the callback is never added to
            // it twice.
            if (field != value) {
                binding?.let {
                    field?.removeCallback(it)
                    value?.addCallback(it)
                }
                field = value
            }
        }

    open fun show() {

    }

    open fun hide() {

    }
}
