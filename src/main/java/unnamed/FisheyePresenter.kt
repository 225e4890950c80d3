/*
 * Controls fisheye correction on the host's FECPlayer, where currentState -1 means correction is
 * off. setState moves between modes: it shows or hides the device on the page, adjusts the layout
 * ratio for states 0, 4 and 5, and opens FEC play shortly afterwards on the main thread. Play
 * start reapplies the current state, and play stop hides the device and the page. Surface texture
 * and viewport changes are forwarded so the FECPlayer draws on the host's current surface. onInit
 * registers both a play listener and a surface texture listener; clearCallback removes both.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class FisheyePresenter(host: PlayerHost) : BaseComponent(host),
        FisheyeControllerCallback,
        PlayerHost.SurfaceTextureChangeListener {

    /**
     * Null when there is no active stream or it has no FEC player; every call through it is then
     * skipped.
     */
    val componentView: FECPlayer?
        get() {
            val playInfo = playInfo
            return playInfo?.fecPlayer
        }

    /**
     * Returns the layout manager only when it is a WindowModeLayoutManager. Otherwise it returns
     * null, including when there is no page or no layout.
     */
    private val windowLayoutManager: WindowModeLayoutManager?
        get() {
            val layout = pageComponent?.getLivePlayLayout()
            val manager = layout?.layoutManager

            if (manager == null || manager is WindowModeLayoutManager) {
                return manager as? WindowModeLayoutManager
            }
            return null
        }

    /**
     * Set only by onSurfaceReady and never reset here.
     */
    var surfaceReady = false

    private val mainHandler = Handler(Looper.getMainLooper())

    // -1 means no fisheye correction is active
    var currentState = -1
    /**
     * Passed as the second argument to every openFECPlay call.
     */
    var targetState = 3

    override fun onInit() {
        super.onInit()

        setCallback(object : PlayStateListener {
            override fun onLoading() {
                // Binds window 0 to the host surface and sizes it from the texture view, using 0 x
                // 0 when there is no texture view.
                componentView?.setFECPlayerView(0, host.surfaceTexture)
                onViewportChanged(0,
                        host.textureView?.width ?: 0,
                        host.textureView?.height ?: 0)
            }

            override fun onPlayStarted() {
                onCaptureStarted()
            }

            override fun onPlayStopped() {
                onCaptureStopped()
            }

            override fun onError(info: Int) {}

            override fun onPlayStateChanged(isPlaying: Boolean, isNotPlaying: Boolean) {}

            override fun onProgress(progress: Int) {}
        })
        host.addSurfaceTextureListener(this)
    }

    override fun clearCallback() {
        super.clearCallback()
        host.removeSurfaceTextureListener(this)
    }

    fun onSurfaceReady() {
        surfaceReady = true
        getComponent<ZoomController>(ComponentKey.ZOOM)?.resetZoom()
    }

    fun onSurfaceChanged(index: Int, st: SurfaceTexture?) {
        componentView?.setFECPlayerView(index, st)
        // Clearing window 0 rebinds it to the host surface. For example, onSurfaceChanged(0, null)
        // first sets view 0 to null, then to host.surfaceTexture, then resizes it.
        if (index == 0 && st == null) {
            componentView?.setFECPlayerView(0, this.host.surfaceTexture)
            onViewportChanged(0,
                    host.textureView?.width ?: 0,
                    host.textureView?.height ?: 0)
        }
    }

    fun onViewportChanged(index: Int, width: Int, height: Int) {
        componentView?.setFECSurfaceSize(index, width, height)
    }

    fun onZoomChanged(index: Int, ratio: Float) {
        // Pinch scaling reaches the player only in states 0, 4, 5, 8 and 9; every other state,
        // including -1, drops it.
        if (currentState == 4
                || currentState == 5
                || currentState == 0
                || currentState == 8
                || currentState == 9) {
            componentView?.onFECTouchScale(index, ratio)
        }
    }

    fun onPanChanged(index: Int, offsetX: Float, offsetY: Float) {
        // Pan is forwarded in every state except -1.
        if (currentState != -1) {
            componentView?.onFECTouchDown(index, offsetX, offsetY)
        }
    }

    fun setState(state: Int) {
        // Setting the current state again does nothing and notifies nobody.
        if (currentState != state) {
            // states 0, 4 and 5 use a layout ratio of 1.0 instead of 0.75
            if (currentState == 0
                    || currentState == 5
                    || currentState == 4) {
                windowLayoutManager?.let { it.customRatio = 0.75f }
            }

            currentState = state
            if (state == -1) {
                pageComponent?.hideDevice(hostState)
                componentView?.closeFECPlay()
            } else {
                pageComponent?.showDevice(hostState)
                if (state == 0
                        || state == 5
                        || state == 4) {
                    // The 1.0 ratio is applied only while the host's controls are visible;
                    // otherwise the layout keeps its ratio.
                    if (host.isControlsVisible) {
                        windowLayoutManager?.let{it.customRatio = 1.0f}
                    }
                }
                // Opening runs 20 ms later on the main looper and reads currentState when it runs.
                // Two quick calls therefore post two runnables, and both open with the later
                // state.
                mainHandler.postDelayed(object : Runnable {
                    override fun run() {
                        componentView
                                ?.openFECPlay(currentState, targetState)
                    }
                }, 20)
            }
            // Callbacks hear every transition, including the switch to -1.
            onStateChanged(state)
        }
    }

    override fun onStateChanged(state: Int) {
        for (callback in callbacks) {
            with (callback as FisheyeControllerCallback) {
                onStateChanged(state)
            }
        }
    }

    override fun onCaptureStarted() {
        // If correction was on, it is reopened immediately with the current state. Callbacks are
        // notified whether or not correction is on.
        if (currentState != -1) {
            pageComponent?.showDevice(hostState)
            if (currentState == 0
                    || currentState == 5
                    || currentState == 4) {
                windowLayoutManager?.let{it.customRatio = 1.0f}
            }

            componentView?.openFECPlay(currentState, targetState)
        }

        for (callback in callbacks) {
            with (callback as FisheyeControllerCallback) {
                onCaptureStarted()
            }
        }
    }

    override fun onCaptureStopped() {
        // The device is hidden, the 0.75 ratio restored for states 0, 4 and 5, and the page
        // hidden, without changing currentState.
        pageComponent?.hideDevice(hostState)
        if (currentState == 0
                || currentState == 5
                || currentState == 4) {
            windowLayoutManager?.let{it.customRatio = 0.75f}
        }

        (pageComponent as PageManager?)?.hidePage()
        for (callback in callbacks) {
            with (callback as FisheyeControllerCallback) {
                onCaptureStopped()
            }
        }
    }

    override fun onSurfaceTextureChanged(oldSt: SurfaceTexture?, newSt: SurfaceTexture?) {
        // Rebinding happens only for an online device. An old texture is first detached from
        // window 0, then the new one is bound and sized.
        hostState?.let { cameraInfo ->
            if (cameraInfo.isDeviceOnline) {

                if (oldSt != null) {
                    componentView?.setFECPlayerView(0, null)
                }

                componentView?.setFECPlayerView(0, newSt)
                onViewportChanged(0,
                        host.textureView?.width ?: 0,
                        host.textureView?.height ?: 0)
            }
        }
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        // Declines every message.
        return false
    }

    companion object
}
