/*
 * Holds one window's digital zoom level, kept between 1 and 8, and announces every change to
 * listeners that must implement ZoomControllerCallback. Playback start and stop become zoom-in and
 * zoom-out notices. A fisheye state change resets the zoom and reports the new state as the zoom
 * position. The fisheye listener is attached in onInit and stays attached until clearCallback
 * removes it.
 */
package unnamed

import android.os.Message
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class ZoomController(host: PlayerHost) : BaseComponent(host), ZoomControllerCallback {

    /**
     * Stays at -1 until the first fisheye state arrives, and afterwards holds that state.
     */
    var zoomPosition: Int = -1

    /**
     * Changes only through the two setters and resetZoom, which puts it back to 1.
     */
    var zoomLevel: Float = 1.0f
        private set

    /**
     * Gestures zoom only while the window plays.
     */
    val isZoomAllowed: Boolean
        get() = isHostActive

    private val zoomListener: FisheyeControllerCallback

    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
                onZoomIn()
            }

            override fun onLoading() {
            }

            override fun onPlayStopped() {
                onZoomOut()
            }

            override fun onPlayStateChanged(isShowingOSD: Boolean, isShowingDeviceToast: Boolean) {
            }

            override fun onError(errorCode: Int) {
            }

            override fun onProgress(progress: Int) {
            }
        })
        (getComponent(ComponentKey.FISHEYE) as FisheyePresenter?)?.addCallback(zoomListener)
    }

    override fun clearCallback() {
        super.clearCallback()
        (getComponent(ComponentKey.FISHEYE) as FisheyePresenter?)?.removeCallback(zoomListener)
    }

    /**
     * Any component change puts the zoom back to 1.
     */
    override fun onComponentChanged(component: BaseComponent) {
        super.onComponentChanged(component)

        resetZoom()
    }

    /**
     * Values are clamped to 1..8, so 10 becomes 8 and 0.5 becomes 1. Listeners are told before
     * zoomLevel is stored, so inside a callback zoomLevel still holds the old value.
     */
    fun setZoomLevel(level: Float) {
        var lev = level
        lev = Math.max(1f, Math.min(lev, 8f))
        onZoomChanged(lev)
        zoomLevel = lev
    }

    /**
     * Uses the same clamping as setZoomLevel, and oX and oY pass through unchanged as the zoom
     * centre.
     */
    fun setZoomLevelAt(level: Float, oX: Float, oY: Float) {
        var lev = level
        lev = Math.max(1f, Math.min(lev, 8f))
        onZoomChangedAt(lev, oX, oY)
        zoomLevel = lev
    }

    fun resetZoom() {
        onZoomReset()
        zoomLevel = 1f
    }

    override fun onZoomIn() {
        for (callback: ControllerCallback in callbacks) {
            (callback as ZoomControllerCallback).onZoomIn()
        }
    }

    override fun onZoomOut() {
        for (callback: ControllerCallback in callbacks) {
            (callback as ZoomControllerCallback).onZoomOut()
        }
    }

    override fun onZoomChanged(zoom: Float) {
        for (callback: ControllerCallback in callbacks) {
            (callback as ZoomControllerCallback).onZoomChanged(zoom)
        }
    }

    override fun onZoomChangedAt(zoom: Float, centerX: Float, centerY: Float) {
        for (callback: ControllerCallback in callbacks) {
            (callback as ZoomControllerCallback).onZoomChangedAt(zoom, centerX, centerY)
        }
    }

    override fun onZoomPositionChanged(position: Int) {
        for (callback: ControllerCallback in callbacks) {
            (callback as ZoomControllerCallback).onZoomPositionChanged(position)
        }
    }

    override fun onZoomReset() {
        for (callback: ControllerCallback in callbacks) {
            (callback as ZoomControllerCallback).onZoomReset()
        }
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

    init {
        this.zoomListener = object : FisheyeControllerCallback {
            override fun onCaptureStarted() {}

            override fun onCaptureStopped() {}

            override fun onStateChanged(fishEyeState: Int) {
                // The zoom goes back to 1 before the new position is reported.
                resetZoom()

                zoomPosition = fishEyeState
                onZoomPositionChanged(fishEyeState)
            }
        }
    }
}
