/*
 * Builds the fullscreen page's component list and turns the CameraItemView offered by each
 * ComponentProvider into buttons in the fragment's layout. Binding creates each item's views,
 * gives them a debounced click listener and swaps them in for placeholders, then recycles the
 * item. Clicks pass the current screenState to bindView, so it must be set before any tap. A
 * changed screenState or a deactivation recycles every provider's item.
 */
package com.hikvision.hikconnect.liveplay.fullscreen.page

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.page.ComponentManager
import unnamed.CameraItem2
import unnamed.ComponentProvider
import unnamed.CameraItemView
import unnamed.IntercomComponents
import unnamed.LimitComponent
import unnamed.LockComponents
import unnamed.PlayViewManager
import unnamed.QualityComponents
import unnamed.R
import unnamed.ZoomFullscreenFactory

internal class FullscreenComponentManager(fragment: FullscreenLivePlayFragment)
    : ComponentManager(fragment) {

    private val fullscreenLivePlayFragment: FullscreenLivePlayFragment = fragment

    init {
        // 添加默认组件
        addComponents(
            QualityComponents(fullscreenLivePlayFragment),
            LockComponents(fullscreenLivePlayFragment),
            IntercomComponents(fullscreenLivePlayFragment),
            ZoomFullscreenFactory(fullscreenLivePlayFragment),
            LimitComponent(fullscreenLivePlayFragment)
        )
    }

    override var screenState: CameraItem2?
        get() = super.screenState
        set(value) {
            // Buttons are recycled only when the new state is unequal to the old one, so setting
            // the same camera again does nothing.
            if (super.screenState != value){
                super.screenState = value
                refreshButtons()
            }
        }

    /**
     * Shared by every view this manager creates, so a tap on one button also blocks taps on all
     * the others for 150 ms.
     */
    private var lastClickTime = 0L


    override fun bindComponent(component: PlayViewManager) {
        super.bindComponent(component)
        // With no context no views can be made, so binding then stops after the base call.
        if (fullscreenLivePlayFragment.context != null) {
            if (component is ComponentProvider) {
                if (component.getComponent() != null) {
                    // Only the CameraItemView type is checked at runtime. The View type argument
                    // is not.
                    val operation = component.getComponent()!! as CameraItemView<View>

                    // Add
                    for (i in 0 until operation.getCount()) {
                        val v = operation.createView(fullscreenLivePlayFragment.context!!, i)
                        v.setOnClickListener {
                            // Taps less than 150 ms apart are dropped: a tap at 1000 ms runs, one
                            // at 1100 ms is ignored, and one at 1160 ms runs.
                            if (SystemClock.elapsedRealtime() - lastClickTime < 150L) {
                            } else {
                                // Throws if no camera state has been set when the tap arrives.
                                operation.bindView(i, v, screenState!!)
                                lastClickTime = SystemClock.elapsedRealtime()
                            }
                        }
                        v.setTag(R.id.tag_key_path, component::class.simpleName)
                        // Put the created view in place of the placeholder in the fragment's layout
                        val placeholder = fullscreenLivePlayFragment.view?.findViewById<View>(operation.getViewType(i))
                        // If no view has that id, the created view stays detached; otherwise it
                        // takes the placeholder's layout params and its exact slot in the parent.
                        if (placeholder != null) {
                            v.layoutParams = placeholder.layoutParams
                            val group = placeholder.parent as ViewGroup
                            val index = group.indexOfChild(placeholder)
                            group.removeView(placeholder)
                            group.addView(v, index)
                        }
                    }
                    operation.recycle()
                }
            }
        }
    }

    override fun deactivate() {
        super.deactivate()
        refreshButtons()
    }

    private fun refreshButtons() {
        for (component in components) {
            if (component is ComponentProvider) {
                if (component.getComponent() != null) {
                    val operation = component.getComponent()!!
                    operation.recycle()
                }
            }
        }
    }
}
