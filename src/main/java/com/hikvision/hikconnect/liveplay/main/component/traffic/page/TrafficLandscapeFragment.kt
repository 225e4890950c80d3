/*
 * Landscape traffic readout: it inflates its own layout and writes the rate and total into two
 * separate text views when the base class reports traffic. It runs the traffic container's
 * background animation only while the fragment is started. onStart and onStop pair up, so the
 * animation stops whenever the fragment is no longer visible.
 */
package com.hikvision.hikconnect.liveplay.main.component.traffic.page

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.traffic.page.TrafficFragment
import unnamed.R

class TrafficLandscapeFragment : TrafficFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.traffic_landscape_layout,
            container,
            false
        )

    }

    override fun showTraffic(p2pRate: String, flow: String) {
        // Rate and total go to separate views here, while the portrait variant joins them;
        // requireView throws if this is called when no view exists.
        requireView().findViewById<TextView>(R.id.rate_text).text = p2pRate
        requireView().findViewById<TextView>(R.id.total_text).text = flow
    }

    override fun onStart() {
        super.onStart()
        // The cast assumes the container's background is an AnimationDrawable, so any other
        // drawable throws ClassCastException.
        val layout = requireView().findViewById<LinearLayout>(R.id.traffic_layout)
        (layout.background as AnimationDrawable).start()
    }

    override fun onStop() {
        super.onStop()
        val layout = requireView().findViewById<LinearLayout>(R.id.traffic_layout)
        (layout.background as AnimationDrawable).stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
