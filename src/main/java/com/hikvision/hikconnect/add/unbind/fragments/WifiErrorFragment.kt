/*
 * Shows the Wi-Fi error screen, with a button handled by GoSetWifiListener and an optional help
 * link that opens the unbind help page. showAddLinkTips is read only in onViewCreated, so it must
 * be set before the view is created. Changing it later does not update the link's visibility.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.videogo.app.BaseFragment
import kotlinx.android.synthetic.main.fragment_wifi_error.*
import unnamed.R

internal class WifiErrorFragment : BaseFragment() {

    var showAddLinkTips: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wifi_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        go_set_wifi.setOnClickListener(GoSetWifiListener(this))
        has_add_link_tips.visibility = if (showAddLinkTips) View.VISIBLE else View.GONE
        has_add_link_tips.setOnClickListener(HelpLinkClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
