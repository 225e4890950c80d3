/*
 * Builds the doorbell ring play screen from thirteen components, all sharing the same fragment.
 * Once a play view manager is bound, each play view that acts as an OperateButtonComponent
 * supplies a set of ImageButtons, which are placed into the fragment's layout in place of existing
 * views. On a configuration change, every component is told about the new orientation and the
 * button components are recycled. notifyComponents lets the fragment ask every refreshable
 * component to redraw.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.res.Configuration
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.ComponentManager
import unnamed.ComponentSpec
import unnamed.OperateButtonComponent
import unnamed.PlayViewManager
import unnamed.PlayViewProvider
import unnamed.ReduceFullscreenComponent
import unnamed.Refreshable2
import unnamed.R
import unnamed.RingAnswerComponent
import unnamed.RingCountComponent
import unnamed.RingFullscreenComponent
import unnamed.RingHangupComponent
import unnamed.RingIntercomComponent
import unnamed.RingPlayComponent
import unnamed.RingRefuseComponent
import unnamed.RingSoundComponent
import unnamed.RingTitleComponent
import unnamed.RingUnlockComponent
import unnamed.RingZoomFactory
import unnamed.LimitComponent

/**
 * 可视门铃播放 容器组装
 */
class RingComponentManager(private val ringLivePlayFragment: RingLivePlayFragment) : ComponentManager(ringLivePlayFragment) {

    init {
        // Each component gets the same fragment. The components list and the later loops come from
        // the ComponentManager superclass.
        addComponents(
            RingTitleComponent(ringLivePlayFragment),
            RingZoomFactory(ringLivePlayFragment),
            RingFullscreenComponent(ringLivePlayFragment),
            RingPlayComponent(ringLivePlayFragment),
            RingSoundComponent(ringLivePlayFragment),
            RingAnswerComponent(ringLivePlayFragment),
            RingIntercomComponent(ringLivePlayFragment),
            RingRefuseComponent(ringLivePlayFragment),
            RingHangupComponent(ringLivePlayFragment),
            RingUnlockComponent(ringLivePlayFragment),
            ReduceFullscreenComponent(ringLivePlayFragment),
            RingCountComponent(ringLivePlayFragment),
            LimitComponent(ringLivePlayFragment)
        )
    }

    override fun bindComponent(playViewManager: PlayViewManager) {
        // The base binding always runs first, even when the button setup below is skipped.
        super.bindComponent(playViewManager)

        // A null context means the fragment is not attached, so no button views can be inflated.
        if (ringLivePlayFragment.context == null || playViewManager !is PlayViewProvider) {
            return
        }

        // the sub view's buttons are only set up when there is a main view
        if (playViewManager.mainPlayView != null) {
            playViewManager.mainPlayView?.also {
                // Both play views must implement OperateButtonComponent, or this cast throws.
                setupButtons(playViewManager, it as OperateButtonComponent)
            }

            playViewManager.subPlayView?.also {
                setupButtons(playViewManager, it as OperateButtonComponent)
            }
        }
    }

    /**
     * 创建播放页功能按钮
     */
    private fun setupButtons(playViewManager: PlayViewProvider, buttonComponent: OperateButtonComponent) {
        // Index i stands for one button. For example, a count of 3 builds buttons 0, 1 and 2, and
        // each index also picks its target view type.
        for (i in 0 until buttonComponent.getCount()) {
            val button = buttonComponent.createView(ringLivePlayFragment.context!!, i) as ImageButton
            button.setOnClickListener {
                // screenState is read when the button is clicked, not when it is built, so the
                // current screen state is used.
                buttonComponent.bindButton(i, button, screenState!!)
            }
            // Records which kind of play view manager built the button.
            button.setTag(R.id.tag_key_path, playViewManager::class.simpleName)
            // getViewType(i) gives the fragment view that this button replaces.
            ringLivePlayFragment.replaceViewById(button, buttonComponent.getViewType(i))
        }
        // Recycling happens only after every button has been built and placed.
        buttonComponent.recycle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Buttons are released here but not rebuilt; that happens only on the next bindComponent
        // call.
        components.forEach {
            (it as? ComponentSpec)?.onLandscapeChanged()
            if (it is PlayViewProvider) {
                it.mainPlayView?.also { (it as OperateButtonComponent).recycle() }
                it.subPlayView?.also { (it as OperateButtonComponent).recycle() }
            }
        }
    }

    /**
     * Only components that implement Refreshable2 are refreshed; the rest are skipped.
     */
    fun notifyComponents() {
        components.forEach {
            if (it is Refreshable2) {
                it.refreshView()
            }
        }
    }
}
