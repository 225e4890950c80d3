/*
 * Assembles the main live-play screen's set of UI components and keeps their operation buttons in
 * step with the shown camera, the lifecycle, the configuration and the window mode. The
 * constructor registers all components against one fragment. When a component that provides
 * buttons is bound, each button view is built, given a debounced click handler and added to the
 * fragment's container. Every change of screen state, start while inactive, configuration change,
 * window-mode dispatch or deactivation then calls refreshOperationButtons. pauseVideoComponents
 * and resumeVideoComponents show or hide the pages of paging components, depending on the current
 * orientation.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.SystemClock
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.ComponentManager
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import unnamed.ButtonController
import unnamed.ButtonsProvider
import unnamed.ButtonsStateProvider
import unnamed.CameraItem2
import unnamed.FullscreenComponent
import unnamed.LimitComponent
import unnamed.MainRecoveryComponent
import unnamed.PageManager
import unnamed.PaginationComponent
import unnamed.PlayAllComponent
import unnamed.PlayButtonComponent
import unnamed.PlayViewManager
import unnamed.PtzComponent2
import unnamed.RecordComponent3
import unnamed.R
import unnamed.SoundComponent2
import unnamed.StreamSwitchComponent
import unnamed.TalkHolder
import unnamed.TitleComponent
import unnamed.TrafficComponent2
import unnamed.UnlockHolder
import unnamed.WindowModeComponent
import unnamed.ZoomComponent2
import unnamed.CaptureHolder
import unnamed.AlarmHolder
import unnamed.FisheyeHolder
import unnamed.MirrorHolder

class MainComponentManager(private val mainLivePlayFragment: MainLivePlayFragment) :
        ComponentManager(mainLivePlayFragment) {

    /**
     * Elapsed-realtime stamp of the last accepted button click. It is one field shared by every
     * button of every component, so a click on one button also holds off clicks on the others for
     * 150 ms.
     */
    private var lastClickTime: Long = 0

    init {
        // Each component is built with the same fragment, which this manager also uses for the
        // operation bar and the button container.
        addComponents(
                WindowModeComponent(mainLivePlayFragment),
                PaginationComponent(mainLivePlayFragment),
                TitleComponent(mainLivePlayFragment),
                TrafficComponent2(mainLivePlayFragment),
                UnlockHolder(mainLivePlayFragment),
                StreamSwitchComponent(mainLivePlayFragment),
                SoundComponent2(mainLivePlayFragment),
                PlayButtonComponent(mainLivePlayFragment),
                ZoomComponent2(mainLivePlayFragment),
                CaptureHolder(mainLivePlayFragment),
                RecordComponent3(mainLivePlayFragment),
                PtzComponent2(mainLivePlayFragment),
                TalkHolder(mainLivePlayFragment),
                PlayAllComponent(mainLivePlayFragment),
                AlarmHolder(mainLivePlayFragment),
                FisheyeHolder(mainLivePlayFragment),
                MirrorHolder(mainLivePlayFragment),
                MainRecoveryComponent(mainLivePlayFragment),
                FullscreenComponent(mainLivePlayFragment),
                LimitComponent(mainLivePlayFragment)
        )
    }

    override var screenState: CameraItem2?
        get() = super.screenState
        set(state) {
        // Compared with equals, so setting an equal state again returns without refreshing buttons
        // or touching the operation bar.
        val sameScreenState = screenState == state
        if (!sameScreenState) {
            // Captured before the super assignment, because the getter returns the new value once
            // that assignment has run.
            val oldScreenState = screenState
            super.screenState = state
            refreshOperationButtons()
            // Only transitions to or from null move the bar: null to camera A shows it, camera A
            // to null hides it, and camera A to camera B does neither.
            if (state == null) {
                mainLivePlayFragment.hideOperationBar()
            }
            if (oldScreenState == null) {
                mainLivePlayFragment.showOperationBar()
            }
        }
    }

    override fun bindComponent(component: PlayViewManager) {
        super.bindComponent(component)

        // When the fragment is detached the component stays bound, but no button views are created
        // for it.
        if (mainLivePlayFragment.context == null) return

        if (component is ButtonsProvider) {
            (component.getButtonController() as ButtonController<View>?)?.let { bc ->
                for (i in 0 until bc.getButtonCount()) {
                    // The non-null assertion depends on the context check above.
                    val v: View = bc.createView(mainLivePlayFragment.context!!, i)
                    v.setOnClickListener {
                        // ignore clicks that follow the previous one too quickly
                        if (SystemClock.elapsedRealtime() - lastClickTime < 150) {
                            return@setOnClickListener
                        }
                        // Reads screenState at click time, so the button acts on the camera shown
                        // now, not the one shown when the view was built.
                        bc.updateView(i, v, screenState)
                        // Stamped only for accepted clicks. With accepted clicks at t, a click at
                        // t+100 ms is dropped and a click at t+200 ms passes, because it is
                        // measured from t.
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                    // Tags the view with the owning component's simple class name under
                    // tag_key_path.
                    v.setTag(R.id.tag_key_path, component::class.simpleName)
                    mainLivePlayFragment.removeCameraList().addView(v)
                }
                // Refreshed once, after all of this controller's views have been added.
                bc.refresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes only when the manager is not active.
        if (!active) {
            refreshOperationButtons()
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        refreshOperationButtons()
    }

    override fun dispatchWindowMode(mode: WindowMode) {
        super.dispatchWindowMode(mode)
        refreshOperationButtons()
    }

    override fun deactivate() {
        super.deactivate()
        refreshOperationButtons()
    }

    /**
     * For components that are both ButtonsStateProvider and PageManager, displays the page if the
     * device is in landscape and the component's isLandscape is set, or if it is in any other
     * orientation and its isFullscreen is set. Other components are skipped.
     */
    fun pauseVideoComponents() {
        if (components.isNotEmpty()) {
            for (i in components) {
                when (i) {
                    is ButtonsStateProvider -> {
                        if (i is PageManager) {
                            if (resolveContext().resources.configuration.orientation == ORIENTATION_LANDSCAPE && i.isLandscape) {
                                i.displayPage()
                            } else if (resolveContext().resources.configuration.orientation != ORIENTATION_LANDSCAPE && i.isFullscreen) {
                                i.displayPage()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors pauseVideoComponents, applying the same orientation and flag checks but calling
     * hidePage instead.
     */
    fun resumeVideoComponents() {
        if (components.isNotEmpty()) {
            for (i in components) {
                when (i) {
                    is ButtonsStateProvider -> {
                        if (i is PageManager) {
                            if (resolveContext().resources.configuration.orientation == ORIENTATION_LANDSCAPE && i.isLandscape) {
                                i.hidePage()
                            } else if (resolveContext().resources.configuration.orientation != ORIENTATION_LANDSCAPE && i.isFullscreen) {
                                i.hidePage()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Components whose controller is null are skipped.
     */
    fun refreshOperationButtons() {
        for (i in components) {
            if (i is ButtonsProvider) {
                i.getButtonController()?.refresh()
            }
        }
    }
}
