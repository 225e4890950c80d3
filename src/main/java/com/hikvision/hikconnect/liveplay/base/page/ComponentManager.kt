/*
 * Coordinates a list of PlayViewManager components for a LivePlayFragment, pushing device changes,
 * window mode and lifecycle events to each of them. The constructor subscribes to the fragment's
 * lifecycle and page clicks, so onStart and onStop run without explicit calls. The owner must call
 * onConfigurationChanged and deactivate itself. AdapterWrapper sits between a LivePlayLayout
 * adapter and the layout, delegating each call and telling all components when a LivePlayView is
 * attached or detached. addComponents hands every component this manager's own list.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.AppUserActionEvent
import unnamed.CameraItem2
import android.arch.lifecycle.LifecycleObserver
import unnamed.LocalInfoManager
import android.arch.lifecycle.OnLifecycleEvent
import unnamed.PageManager
import unnamed.PlayViewManager

open class ComponentManager(val fragment: LivePlayFragment) : LifecycleObserver {

    /**
     * Cleared by deactivate; while false, onStart only rescans controllers instead of rebinding
     * components.
     */
    protected var active = true
    val components = ArrayList<PlayViewManager>()
    var ready = true
    open var screenState: CameraItem2? = null
        set(device) {
        // Compared with equals, so assigning the same device again dispatches nothing. Each
        // component gets the new device, then is shown or hidden according to its own
        // isDeviceVisible check.
        if (field != device) {
            field = device
            if (!components.isEmpty()) {
                for (component in components) {
                    // Passes currentDevice, which by default returns the value just stored; a
                    // subclass overriding currentDevice changes what components receive here.
                    component.setCurrentDevice(currentDevice)
                    if (component.isDeviceVisible(device)) {
                        component.showDevice(device)
                    } else {
                        component.hideDevice(device)
                    }
                }
            }
        }
    }

    open val currentDevice: CameraItem2?
        get() = screenState

    /**
     * Goes through the screenState setter, so components are only updated when the device actually
     * changes.
     */
    open fun setCurrentDevice(device: CameraItem2) {
        screenState = device
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var componentLayout: LivePlayComponentLayout

    protected fun resolveContext(): Context {
        // Falls back to the LocalInfoManager context when the fragment's context is null, for
        // example when it is not attached.
        return fragment.context ?: LocalInfoManager.getInstance().context
    }

    init {
        // This registration is what makes the annotated onStart and onStop run on the fragment's
        // lifecycle events.
        fragment.lifecycle.addObserver(this)

        fragment.addListener(object : LivePlayFragment.PageListener {
            override fun onGravityChanged(gravity: Int) {}

            override fun onClick() {
                if (!components.isEmpty()) {
                    for (c in components) {
                        if (c is PageManager) {
                            // In landscape a page toggles only if isPendingDisplay; in any other
                            // orientation only if isPaused. A visible page is hidden and a hidden
                            // one displayed.
                            if ((fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && c.isPendingDisplay)
                                    || (fragment.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && c.isPaused())) {
                                if (c.visible) c.hidePage() else c.displayPage()
                            }
                        }
                    }
                }
            }
        })
    }

    protected fun addComponents(vararg components: PlayViewManager) {
        this.components.addAll(components)
        for (component in components) {
            // Each component is handed the manager's own list, so components added in later calls
            // appear to earlier ones too; duplicates are not filtered.
            component.components = this.components
        }
    }

    /**
     * Syncs a component with the current device and the fragment's window mode; onStart calls it
     * for each component while active.
     */
    open fun bindComponent(component: PlayViewManager) {
        component.setCurrentDevice(currentDevice)
        component.windowMode = fragment.windowMode
    }

    open fun dispatchWindowMode(mode: WindowMode) {
        for (c in components) {
            c.windowMode = mode
        }
    }

    // Delegates to the wrapped adapter and hands attached play views to the components
    inner class AdapterWrapper<VH : ExViewHolder> internal constructor(private val adapter: LivePlayLayout.Adapter<VH>) : LivePlayLayout.Adapter<ExViewHolder>() {

        init {
            // Copies the wrapped adapter's stable-id setting at construction so both report the
            // same value.
            super.setHasStableIds(adapter.hasStableIds())
        }

        override fun onBindViewHolder(holder: ExViewHolder, position: Int) {
            // The cast to VH is unchecked; holders are expected to come from the wrapped adapter's
            // onCreateViewHolder.
            adapter.onBindViewHolder(holder as VH, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExViewHolder {
            return adapter.onCreateViewHolder(parent, viewType)
        }

        override fun onFailedToRecycleView(holder: ExViewHolder): Boolean {
            return adapter.onFailedToRecycleView(holder as VH)
        }

        override fun onViewAttachedToWindow(holder: ExViewHolder) {
            adapter.onViewAttachedToWindow(holder as VH)

            // All components bind the view before any release callback runs, so each callback sees
            // every component already bound.
            if (holder.itemView is LivePlayView) {
                val playView = holder.itemView as LivePlayView
                for (c in components) {
                    c.bindPlayView(playView)
                }
                for (c in components) {
                    val callback = c.releaseCallback
                    callback?.run()
                }
            }
        }

        override fun onViewDetachedFromWindow(holder: ExViewHolder) {
            if (holder.itemView is LivePlayView) {
                val playView = holder.itemView as LivePlayView
                // Components drop the view before the wrapped adapter handles the detach, the
                // reverse of the attach order.
                for (component in components) {
                    component.removePlayView(playView)
                }
            }
            adapter.onViewDetachedFromWindow(holder as VH)
        }

        override fun onViewRecycled(holder: ExViewHolder) {
            adapter.onViewRecycled(holder as VH)
        }

        override fun getItemCount(): Int {
            return adapter.itemCount
        }

        override fun getItemId(position: Int): Long {
            return adapter.getItemId(position)
        }

        override fun setHasStableIds(hasStableIds: Boolean) {
            // Keeps the wrapper and the wrapped adapter in step when the setting changes later.
            super.setHasStableIds(hasStableIds)
            adapter.setHasStableIds(hasStableIds)
        }

        override fun getItemViewType(position: Int): Int {
            return adapter.getItemViewType(position)
        }

        override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
            // Observers are registered on the wrapped adapter only, not on this wrapper's super,
            // so its change notifications reach the layout directly.
            adapter.registerAdapterDataObserver(observer)
        }

        override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
            adapter.unregisterAdapterDataObserver(observer)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView)
        }

        override fun onHolderClick(holder: ExViewHolder) {
            adapter.onHolderClick(holder as VH)
        }

        override fun swapItems(from: Int, to: Int) {
            // Logs a user action event before delegating; removeItem does the same with a
            // different event code.
            OblatixLog.log(AppUserActionEvent(110045))
            adapter.swapItems(from, to)
        }

        override fun removeItem(position: Int) {
            OblatixLog.log(AppUserActionEvent(110044))
            adapter.removeItem(position)
        }

        override fun isHolderHighlighted(holder: ExViewHolder): Boolean {
            return adapter.isHolderHighlighted(holder as VH)
        }

        override fun isItemHighlighted(position: Int): Boolean {
            return adapter.isItemHighlighted(position)
        }

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    open fun onStart() {
        // While active, each component is rebound, multi-window components are shown the current
        // device, and auto-hide pages are displayed; after deactivate only scanControllers runs.
        if (active) {
            if (!components.isEmpty()) {
                for (c in components) {
                    bindComponent(c)
                    if (c.isMultiWindow) {
                        c.showDevice(currentDevice)
                    }

                    if (c is PageManager) {
                        if (c.isAutoHideEnabled) {
                            c.displayPage()
                        }
                    }
                }
            }
        } else {
            if (!components.isEmpty()) {
                for (c in components) {
                    c.scanControllers()
                }
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    open fun onStop() {
        if (!components.isEmpty()) {
            for (c in components) {
                // Runs on every stop, whether or not the manager is still active.
                c.refreshControllers()
            }
        }
    }

    /**
     * Not a lifecycle callback, so the owner must forward configuration changes; pages that are
     * visible or always visible are redisplayed for the new configuration.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {
        if (!components.isEmpty()) {
            for (c in components) {
                if (c is PageManager) {
                    if (c.visible || c.isAlwaysVisible) {
                        c.displayPage()
                    }
                }
            }
        }
    }

    open fun deactivate() {
        // One-way: nothing in this class sets active back to true, so repeat calls do nothing.
        if (active) {
            active = false
            if (!components.isEmpty()) {
                for (c in components) {
                    c.scanControllers()
                }
            }
        }
    }

}
