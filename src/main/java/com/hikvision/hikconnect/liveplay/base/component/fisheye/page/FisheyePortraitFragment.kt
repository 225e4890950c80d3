/*
 * Implements a portrait control page for fisheye playback, with two button groups for mounting
 * place and display mode. Selections go to FisheyePresenter and are mirrored as button selection
 * state. While the view exists, the page forces single-window mode, makes the live play fragment
 * unfocusable and locks the activity to portrait. onDestroyView undoes all three. A change of
 * place reopens FEC playback with the presenter's current and target states. Wall mounting hides
 * the ceiling-only modes and switches the mode back to fisheye.
 */
package com.hikvision.hikconnect.liveplay.base.component.fisheye.page

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.main.RootActivity
import unnamed.FisheyePresenter
import unnamed.R

// Place values: 3 ceiling, 1 wall.
// Mode values: -1 fisheye, 2 panorama360, 1 panorama180, 0 ptz, 5 cyc, 4 sem.
open class FisheyePortraitFragment : ComponentFragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fisheye_portrait_page, container, false)
    }

    /**
     * The presenter is told the surface is ready and the window is set up before super runs;
     * onDestroyView clears the same flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (currentPresenter as FisheyePresenter?)?.onSurfaceReady()
        livePlayFragment?.windowMode = WindowMode.ONE
        livePlayFragment?.setFocusableState(false)
        (livePlayFragment?.activity as RootActivity?)?.setOrientationOverride(SCREEN_ORIENTATION_PORTRAIT)
        super.onViewCreated(view, savedInstanceState)
        // When no presenter is attached, ceiling (3) and fisheye (-1) are the defaults. If the
        // initial place is wall, updatePlaceButtons may immediately call selectMode(-1).
        updatePlaceButtons((currentPresenter as FisheyePresenter?)?.targetState ?: 3)
        updateModeButtons((currentPresenter as FisheyePresenter?)?.currentState ?: -1)
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.place_ceiling_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.place_wall_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.fisheye_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.panorama360_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.panorama180_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.ptz_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.cyc_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.sem_button).setOnClickListener(this)
    }

    override fun onDestroyView() {
        (currentPresenter as FisheyePresenter?)?.surfaceReady = false
        livePlayFragment?.setFocusableState(true)
        (livePlayFragment?.activity as RootActivity?)?.setOrientationOverride(null)
        super.onDestroyView()
    }

    /**
     * transit and nextAnim are ignored: the page always slides in from the bottom and out to the
     * bottom.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom)
        }
    }


    private fun setPlaceMode(place: Int) {
        val presenter = currentPresenter as FisheyePresenter?
        if ((presenter != null) && (presenter.targetState != place)) {
            presenter.targetState = place
            presenter.componentView
                ?.openFECPlay(
                    presenter.currentState,
                    presenter.targetState
                )
        }
        updatePlaceButtons(place)
    }

    /**
     * The state is passed to the presenter first, then the buttons reflect the requested mode even
     * if no presenter exists.
     */
    private fun selectMode(mode: Int) {
        (currentPresenter as FisheyePresenter?)?.setState(mode)
        updateModeButtons(mode)
    }

    private fun updatePlaceButtons(place: Int) {
        view?.findViewById<ImageButton>(R.id.place_ceiling_button)?.isSelected =
            (place == 3)
        view?.findViewById<ImageButton>(R.id.place_wall_button)?.isSelected =
            (place == 1)
        // Only ceiling (3) shows panorama180, cyc and sem; any other value hides them.
        view?.findViewById<ImageButton>(R.id.panorama180_button)
            ?.setVisibility(
                if (place == 3) View.VISIBLE else View.GONE
            )
        view?.findViewById<ImageButton>(R.id.cyc_button)
            ?.visibility = (if (place == 3) View.VISIBLE else View.GONE)
        view?.findViewById<ImageButton>(R.id.sem_button)
            ?.visibility = (if (place == 3) View.VISIBLE else View.GONE)
        // Wall mounting does not offer panorama180, cyc and sem, so fall back to fisheye.
        if (place == 1 && ((currentPresenter as FisheyePresenter?)
                ?.currentState == 1 || (currentPresenter as FisheyePresenter?)
                ?.currentState == 5 || (currentPresenter as FisheyePresenter?)
                ?.currentState == 4)
        ) {
            // Example: switching to wall while the mode is 5 (cyc) calls selectMode(-1). The
            // presenter moves to fisheye and the fisheye button becomes selected.
            selectMode(-1)
        }
    }

    /**
     * At most one mode button ends up selected; a value not in the list selects none.
     */
    private fun updateModeButtons(mode: Int) {
        view?.findViewById<ImageButton>(R.id.fisheye_button)?.isSelected =
            (mode == -1)
        view?.findViewById<ImageButton>(R.id.panorama360_button)?.isSelected =
            (mode == 2)
        view?.findViewById<ImageButton>(R.id.panorama180_button)?.isSelected =
            (mode == 1)
        view?.findViewById<ImageButton>(R.id.ptz_button)?.isSelected = (mode == 0)
        view?.findViewById<ImageButton>(R.id.cyc_button)?.isSelected = (mode == 5)
        view?.findViewById<ImageButton>(R.id.sem_button)?.isSelected = (mode == 4)
    }

    override fun onClick(v: View) {
        // Clicks from views without a matching id are ignored.
        when (v.id) {
            R.id.close_button -> removeSelf()
            R.id.place_ceiling_button -> setPlaceMode(3)
            R.id.place_wall_button -> setPlaceMode(1)
            R.id.fisheye_button -> selectMode(-1)
            R.id.panorama360_button -> selectMode(2)
            R.id.panorama180_button -> selectMode(1)
            R.id.ptz_button -> selectMode(0)
            R.id.cyc_button -> selectMode(5)
            R.id.sem_button -> selectMode(4)
            else -> {
            }
        }
    }
}
