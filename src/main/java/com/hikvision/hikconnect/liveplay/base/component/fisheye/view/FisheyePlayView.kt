/*
 * Connects fisheye playback between a set of TextureViews and the FisheyePresenter returned by
 * getController. Each child TextureView reports that its surface became available, was resized or
 * was destroyed, tagged with its child index. A FisheyeTouchListener on each view turns taps,
 * drags and pinches into pan, move and zoom calls for that index. The presenter's state arrives
 * through onStateChanged or is read when capture starts. setCorrectMode then either shows the
 * views with their surfaces attached (state 0) or hides them with their surfaces detached.
 */
package com.hikvision.hikconnect.liveplay.base.component.fisheye.view

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import kotlinx.android.synthetic.main.fisheye_play_view.view.*
import unnamed.AndroidpnLog
import unnamed.FisheyeControllerCallback
import unnamed.FisheyePresenter
import unnamed.PinchDragTouchListener
import unnamed.R

open class FisheyePlayView(
  livePlayView: LivePlayView
) : ComponentPlayView(livePlayView), FisheyeControllerCallback {

  /**
   * Listener tied to one view index. It ignores touches until the presenter reports surfaceReady,
   * and it keeps its own pinch state, so each instance tracks zoom separately.
   */
  @SuppressLint("ClickableViewAccessibility")
  inner class FisheyeTouchListener(
    private val index: Int
  ) : PinchDragTouchListener(context) {

    private var lastDistance = 0f
    /**
     * totalScale is the zoom for modes other than 4 and 5, kept between 1 and 8. lastTotalScale
     * holds its value at pinch start, and lastDistance holds the finger distance last seen.
     */
    private var totalScale = 1f
    private var lastTotalScale = 1f

    override fun onTouch(
      v: View,
      event: MotionEvent
    ): Boolean {
      // With no controller, or no ready surface, this returns false, so the event is not consumed
      // and PinchDragTouchListener never sees the gesture.
      return if (getController()?.surfaceReady ?: false) {
        super.onTouch(v, event)
      } else {
        false
      }
    }

    override fun onTapDown(
      x: Float,
      y: Float
    ) {
      AndroidpnLog.debug(LOG_TAG, "setFecTouchDown index=$index x=$x y=$y")
      // Taps and drag starts both report the touch-down point through onPanChanged, while later
      // moves go to componentView.onFECTouchMove instead.
      getController()?.onPanChanged(index, x, y)
    }

    override fun onDragStart(
      x: Float,
      y: Float
    ) {
      AndroidpnLog.debug(LOG_TAG, "setFecTouchDown index=$index x=$x y=$y")
      getController()?.onPanChanged(index, x, y)
    }

    override fun onDrag(
      startX: Float,
      startY: Float,
      x: Float,
      y: Float
    ) {
      AndroidpnLog.debug(LOG_TAG, "setFecTouchMove index=$index x=$x y=$y")
      getController()?.run {
        // Moves are dropped while the presenter state is -1, the same value used when no state is
        // known.
        if (currentState != -1) {
          componentView?.onFECTouchMove(index, x, y)
        }
      }
    }

    override fun onPinchStart(distance: Float) {
      // Rebasing here makes each pinch's scaling relative to the zoom the previous pinch ended at.
      lastTotalScale = totalScale
      lastDistance = distance
    }

    override fun onScale(
      scaling: Float,
      distance: Float,
      x: Float,
      y: Float
    ) {
      // Modes 4 and 5 zoom by the change in pinch distance, the others by a total scale kept in 1..8
      when (correctMode) {
        4,
        5 -> {
          // A distance of zero or less gives no change and leaves lastDistance alone. Otherwise
          // the delta is taken and lastDistance moves on, so each call sends only the step since
          // the previous one.
          val changedDistance =
            if (distance > 0) {
              (lastDistance - distance).also { lastDistance = distance }
            } else {
              0f
            }
          // Example: lastDistance 300, distance 200 and view height 600 give changedDistance 100
          // and fValue 0.5. Pinching in gives positive values and pinching out gives negative
          // ones.
          val fValue = changedDistance * 3f / this@FisheyePlayView.measuredHeight
          AndroidpnLog.debug(LOG_TAG, "setFecTouchScale index=$index fValue=$fValue")
          getController()?.onZoomChanged(index, fValue)
        }
        else -> {
          // Worked example: lastTotalScale 4 with scaling 3 gives 12, clamped to 8 and
          // lastTotalScale becomes 4·8/12, rebased so further pinching out does not keep
          // accumulating past the limit.
          var scale = lastTotalScale * scaling
          // Example: lastTotalScale 2 with scaling 0.25 gives 0.5, which is clamped to 1, and
          // lastTotalScale becomes 4, so 4·0.25 stays at the floor.
          if (scale < 1f) {
            lastTotalScale /= scale
            scale = 1f
          } else if (scale > 8f) {
            lastTotalScale = lastTotalScale * 8f / scale
            scale = 8f
          }
          totalScale = scale
          AndroidpnLog.debug(LOG_TAG, "setFecTouchScale index=$index totalScale=$totalScale")
          getController()?.onZoomChanged(index, totalScale)
        }
      }
    }

  }

  protected fun getController(): FisheyePresenter? {
    return controller as FisheyePresenter?
  }

  /**
   * Last state passed to setCorrectMode; it stays -1 until one is known.
   */
  private var correctMode = -1

  init {
    setContentView(R.layout.fisheye_play_view)
    bindComponent(this)

    // The container shares index 0 with the first child view.
    content_layout.setOnTouchListener(FisheyeTouchListener(0))
    for (i in 0 until content_layout.childCount) {
      (content_layout.getChildAt(i) as TextureView).apply {
        // Each callback captures its child index i, so the presenter can tell which view's surface
        // changed.
        surfaceTextureListener = (object : TextureView.SurfaceTextureListener {
          override fun onSurfaceTextureAvailable(
            surfaceTexture: SurfaceTexture,
            width: Int,
            height: Int
          ) {
            AndroidpnLog.debug(LOG_TAG, "onSurfaceTextureAvailable index=$i")
            getController()?.onSurfaceChanged(i, surfaceTexture)
            getController()?.onViewportChanged(i, width, height)
          }

          override fun onSurfaceTextureSizeChanged(
            surfaceTexture: SurfaceTexture,
            width: Int,
            height: Int
          ) {
            getController()?.onViewportChanged(i, width, height)
          }

          override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
          }

          override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            AndroidpnLog.debug(LOG_TAG, "onSurfaceTextureDestroyed index=$i")
            getController()?.onSurfaceChanged(i, null)
            // Returning true lets the TextureView release the SurfaceTexture once the presenter
            // has been told it is gone.
            return true
          }

        })

        setOnTouchListener(FisheyeTouchListener(i))
      }
    }
    // Applies whatever state the presenter already holds at construction, or -1 if there is no
    // controller.
    setCorrectMode(getController()?.currentState ?: -1)
  }

  /**
   * Entering state 0 shows every view and hands over the surfaces that already exist; views not
   * yet available attach later through onSurfaceTextureAvailable. Leaving state 0 detaches and
   * hides them. Changes between other states only record the value.
   */
  private fun setCorrectMode(value: Int) {
    if (value == 0) {
      for (i in 0 until content_layout.childCount) {
        val textureView = content_layout.getChildAt(i) as TextureView
        textureView.visibility = View.VISIBLE
        AndroidpnLog.debug(LOG_TAG, "setFecSurface index=$i")
        if (textureView.isAvailable) {
          getController()?.onSurfaceChanged(i, textureView.surfaceTexture)
        }
      }
    } else if (correctMode == 0) {
      for (i in 0 until content_layout.childCount) {
        getController()?.onSurfaceChanged(i, null)
        content_layout.getChildAt(i).visibility = View.GONE
      }
    }
    correctMode = value
  }

  /**
   * Capture start re-applies the presenter's current state through the same path as
   * onStateChanged.
   */
  final override fun onCaptureStarted() {
    setCorrectMode(getController()?.currentState ?: -1)
  }

  final override fun onCaptureStopped() {
  }

  final override fun onStateChanged(state: Int) {
    setCorrectMode(state)
  }

  companion object {
    private val LOG_TAG = FisheyePlayView::class.java.simpleName
  }
}
