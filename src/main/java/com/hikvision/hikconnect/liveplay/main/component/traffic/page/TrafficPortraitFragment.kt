/*
 * Portrait traffic readout: it inflates a compact layout and shows rate and total together in one
 * text view.
 */
package com.hikvision.hikconnect.liveplay.main.component.traffic.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.traffic.page.TrafficFragment
import unnamed.R

class TrafficPortraitFragment : TrafficFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.traffic_portrait_layout,
            container,
            false
        )
    }

    override fun showTraffic(p2pRate: String, flow: String) {
        // The two values are joined by a single space, e.g. rate "12KB/s" and flow "3MB" show as
        // "12KB/s 3MB"; requireView throws if the view is gone.
        requireView().findViewById<TextView>(R.id.traffic_text).text = "$p2pRate $flow"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
