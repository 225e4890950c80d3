/*
 * Lets the user pinch-zoom and drag the live video, and applies the zoom levels a ZoomController
 * reports to the inner playView's scale, pivot and translation. Touches reach a
 * PinchDragTouchListener only when a controller exists, zoom is allowed and the live view is not
 * in small mode. A pinch asks the controller for a new level at the focus point, and the view
 * itself changes only in the onZoomChangedAt and onZoomReset callbacks. Both dragging and
 * rescaling clamp translation so the scaled video keeps covering the view's frame. Layout size
 * changes, configuration changes and the zoom-in and zoom-out callbacks all reset the zoom.
 */
package com.hikvision.hikconnect.liveplay.base.component.zoom.view

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min

import unnamed.AndroidpnLog
import unnamed.PinchDragTouchListener
import unnamed.R
import unnamed.ZoomController
import unnamed.ZoomControllerCallback

/**
 * This PlayView support zoom.
 */
open class ZoomPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), ZoomControllerCallback {

    init {
        setContentView(R.layout.zoom_play_view)

        bindComponent(this)

        setOnTouchListener(object : PinchDragTouchListener(context) {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val zoomController = getController()
                // Without a controller, when zoom is not allowed, or in small mode, the event is
                // left unconsumed so other handlers can take it.
                return if (zoomController != null && zoomController.isZoomAllowed && !livePlayView.smallMode) {
                    val zoom = zoomController.zoomLevel
                    // While zoomed, parents are told not to intercept, so a drag pans the video
                    // instead of being taken by an enclosing scrolling container.
                    if (zoom != 1.0f) {
                        // don't allow relative parent touchEvent
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    super.onTouch(v, event)
                } else {
                    false
                }
            }

            override fun onTapDown(currentX: Float, currentY: Float) {
            }

            override fun onPinchStart(initialDistance: Float) {
                // Stores the level at pinch start; onScale multiplies scaleFactor by it, so
                // starting at 2 with a factor of 1.5 requests a level of 3.
                scale = getController()?.zoomLevel ?: 1f
            }

            override fun onDragStart(currentX: Float, currentY: Float) {
            }

            override fun onDrag(deltaX: Float, deltaY: Float, currentX: Float, currentY: Float) {
                moveBy(this@ZoomPlayView, deltaX, deltaY)
            }

            override fun onScale(scaleFactor: Float, currentSpan: Float, adjustedFocusX: Float, adjustedFocusY: Float) {
                val zoom = scaleFactor * scale
                // No view property changes here; scaling is applied only in onZoomChangedAt.
                getController()?.setZoomLevelAt(zoom, adjustedFocusX, adjustedFocusY)
            }

        })
    }

    protected fun getController(): ZoomController? {
        return controller as ZoomController?
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a real change of bounds resets, since the old pivot and translation were worked out
        // for the previous size.
        if (changed) {
            getController()?.resetZoom()
        }
    }

    final override fun onZoomIn() {
        getController()?.resetZoom()
    }

    final override fun onZoomOut() {
        getController()?.resetZoom()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getController()?.resetZoom()
    }

    final override fun onZoomPositionChanged(position: Int) = Unit

    private fun updateScaleText(zoom: Float) {
        // Exactly 1 hides the label; otherwise the "#.0" format shows, for example, 2.5 as "2.5X"
        // and 2 as "2.0X".
        if (zoom != 1.0f) {
            findViewById<TextView>(R.id.scale_text).text = SCALE_FORMAT.format(zoom) + "X"
            findViewById<TextView>(R.id.scale_text).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.scale_text).visibility = View.GONE
        }
    }

    /**
     * Zooms around the center of this view,
     * forwards to [onZoomChangedAt]
     */
    final override fun onZoomChanged(zoom: Float) {
        onZoomChangedAt(zoom, width / 2f, height / 2f)
    }

    /**
     * judge if can translate the [View]
     * updateScales
     *
     * @param scale adjusted scale from focus point
     *
     * @param centerX current touch x
     * @param centerY current touch y
     */
    final override fun onZoomChangedAt(scale: Float, centerX: Float, centerY: Float) {
        AndroidpnLog.debug(TAG, "scale scale=$scale centerX=$centerX centerY=$centerY")
        // Nothing is changed until the inner playView exists.
        livePlayView.playView ?: return
        AndroidpnLog.debug(TAG, "scale start scale=$scale centerX=$centerX centerY=$centerY")

        val currentScale = getController()?.zoomLevel ?: 1.0f
        val livePlayView = livePlayView
        val playView = livePlayView.playView!!
        if (currentScale != scale) {
            // Pivoting on the focus point keeps that point fixed on screen while scaling;
            // translation is then clamped again for the new scale.
            playView.pivotX = centerX
            playView.pivotY = centerY

            playView.scaleX = scale
            playView.scaleY = scale

            updateScaleText(scale)
            adjustTranslation(scale)
        }
    }

    final override fun onZoomReset() {
        AndroidpnLog.debug(TAG, "reset")
        livePlayView.playView ?: return
        AndroidpnLog.debug(TAG, "reset start")

        val livePlayView = livePlayView
        val playView = livePlayView.playView!!
        // Restores the identity transform (no offset, centred pivot, scale 1) and hides the scale
        // label.
        playView.translationX = 0f
        playView.translationY = 0f

        playView.pivotX = playView.width / 2f
        playView.pivotY = playView.height / 2f

        playView.scaleX = 1f
        playView.scaleY = 1f

        updateScaleText(1f)
    }

    /**
     * judge if can translate the [View]
     * 如果View X大小没有超出窗口的范围
     * View Y 大小左侧没有超出范围的时候
     */
    private fun adjustTranslation(
        scale: Float
    ) {
        AndroidpnLog.debug(TAG, "judge")
        livePlayView.playView ?: return
        AndroidpnLog.debug(TAG, "judge start")

        val livePlayView = livePlayView
        val playView = livePlayView.playView!!
        val translationX = playView.translationX
        val translationY = playView.translationY
        val width = playView.width
        val height = playView.height
        val pivotX = playView.pivotX
        val pivotY = playView.pivotY
        // Keeps translation within [(pivot - size)(scale - 1), pivot(scale - 1)], where the scaled
        // content still reaches both edges of the frame. Example: width 1000, pivotX 500 and scale
        // 2 allow translationX from -500 to 500; at scale 1 the range collapses to 0.
        if (translationX < (pivotX - width) * (scale - 1)) {
            playView.translationX = (pivotX - width) * (scale - 1)
        } else if (translationX > pivotX * (scale - 1)) {
            playView.translationX = pivotX * (scale - 1)
        }

        if (translationY < (pivotY - height) * (scale - 1)) {
            playView.translationY = (pivotY - height) * (scale - 1)
        } else if (translationY > pivotY * (scale - 1)) {
            playView.translationY = pivotY * (scale - 1)
        }
    }

    companion object {

        private val TAG = ZoomPlayView::class.java.simpleName
        /**
         * Created lazily and shared; "#.0" gives one decimal digit and no forced integer digit, so
         * 0.5 formats as ".5".
         */
        val SCALE_FORMAT : DecimalFormat by lazy { DecimalFormat("#.0") }

        /**
         * Adds the drag delta, then clamps it to the same range adjustTranslation uses, at the
         * controller's level; without a controller the level is 1, which pins the translation to
         * 0.
         */
        private fun moveBy(playView: ZoomPlayView, deltaX: Float, deltaY: Float) {
            AndroidpnLog.debug(TAG, "move deltaX=$deltaX deltaY=$deltaY")
            playView.livePlayView.playView ?: return
            AndroidpnLog.debug(TAG, "move start deltaX=$deltaX deltaY=$deltaY")

            val zoomController = playView.getController()
            val zoom = zoomController?.zoomLevel ?: 1.0f
            val livePlayView = playView.livePlayView
            val realPlayView = livePlayView.playView!!
            val translationX = max( (realPlayView.pivotX - realPlayView.width) * (zoom - 1),
                    min(realPlayView.translationX + deltaX, realPlayView.pivotX * (zoom - 1)))
            val translationY = max( (realPlayView.pivotY - realPlayView.height) * (zoom - 1),
                    min(realPlayView.translationY + deltaY, realPlayView.pivotY * (zoom - 1)))
            realPlayView.translationX = translationX
            realPlayView.translationY = translationY
        }
    }

    /**
     * Zoom level captured by onPinchStart and read by onScale during the same pinch.
     */
    private var scale: Float = 1.0f
}
