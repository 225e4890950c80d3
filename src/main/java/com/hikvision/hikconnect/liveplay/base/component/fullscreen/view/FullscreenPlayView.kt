/*
 * Shows a fullscreen button over the live view and, when tapped, opens FullscreenLivePlayActivity
 * for the current camera. Visibility is recomputed when the controller is replaced, when
 * fullscreen is entered and when the configuration changes. Exiting or toggling fullscreen hides
 * the button outright.
 */
package com.hikvision.hikconnect.liveplay.base.component.fullscreen.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Parcelable
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.fullscreen.page.FullscreenLivePlayActivity
import kotlinx.android.synthetic.main.fullscreen_play_view.view.*
import unnamed.BaseComponent
import unnamed.FullscreenControllerCallback
import unnamed.R

open class FullscreenPlayView(
  livePlayView: LivePlayView
) : ComponentPlayView(livePlayView), FullscreenControllerCallback {

  /**
   * Assigning a controller also refreshes the button, so its visibility follows the newly bound
   * component.
   */
  override var controller: BaseComponent?
    get() = super.controller
    set(value) {
      super.controller = value
      updateButtonVisibility(value)
    }

  private fun updateButtonVisibility(controller: BaseComponent?) {
    // The button only shows for a non-local camera in portrait with a bound, active controller
    // whose videoWidth is at least 1 and below videoHeight.
    fullscreen_button.visibility =
      if (deviceCameraInfo!!.isLocal || context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        || controller == null || !controller.isHostActive || controller.videoWidth <= 0 || controller.videoHeight <= controller.videoWidth
      ) {
        View.GONE
      } else {
        View.VISIBLE
      }
  }

  final override fun onEnterFullscreen() {
    updateButtonVisibility(controller)
  }

  final override fun onExitFullscreen() {
    fullscreen_button.visibility = View.GONE
  }

  final override fun onToggleFullscreen() {
    fullscreen_button.visibility = View.GONE
  }

  init {
    bindComponent(this)
    setContentView(R.layout.fullscreen_play_view)
    fullscreen_button.setOnClickListener {
      // Clicks do nothing without camera info. Otherwise the fragment saves its controllers before
      // the new activity starts.
      if (deviceCameraInfo != null) {
        (component.fragment as LivePlayFragment).apply {
          saveControllers()
          // liveRatio is video height over width, for example 1920 over 1080, about 1.78.
          startActivity(Intent(this@FullscreenPlayView.context, FullscreenLivePlayActivity::class.java)
              .putExtra("deviceCameras", deviceCameraInfo!!.toSimplePair() as Parcelable)
              .putExtra("liveRatio", this@FullscreenPlayView.controller!!.videoHeight.toFloat() / this@FullscreenPlayView.controller!!.videoWidth)
          )
          // Passing 0 for both animations suppresses the activity transition.
          activity?.overridePendingTransition(0, 0)
        }
      }
    }
  }

  /**
   * Rotation changes the orientation test in updateButtonVisibility, so the button is re-evaluated
   * on every configuration change.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateButtonVisibility(controller)
  }

}
