/*
 * Rates the device's current Wi-Fi link for the user and lets them continue or open a support
 * page. onCreate runs once: it checks whether Wi-Fi is connected, shows the SSID, and maps the
 * signal strength to a quality label, a colour, a tip and which of the two buttons are visible.
 * With no Wi-Fi it hides the SSID and quality text and shows only a no-Wi-Fi tip with the continue
 * button. Both buttons get their listeners after either branch.
 */
package com.elvoro.Laview.wifi

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.elvoro.Laview.R
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R as AppR

class WiFiTesterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_tester_activity)
        findViewById<TitleBar>(AppR.id.title_bar).addDefaultBackButton()
        // Only the Wi-Fi network's state is queried here, so mobile data does not count as
        // connected.
        val activeNetwork = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if(activeNetwork.isConnected){
            val wifiInfo = ((application.getSystemService(Context.WIFI_SERVICE)) as WifiManager).connectionInfo
            // The SSID is formatted into the content string exactly as WifiManager reports it.
            findViewById<TextView>(AppR.id.wifi_tester_content).text = getString(R.string.wifi_tester_content, wifiInfo.ssid)
            // The RSSI is in dBm, so values are negative and a number closer to zero means a
            // stronger signal.
            val rssi = wifiInfo.rssi
            // 按信号强度（dBm）划分 WiFi 质量等级
            if(rssi < -73) {
                findViewById<TextView>(AppR.id.wifi_state_tv).setText(R.string.wifi_state_unacceptable)
                findViewById<TextView>(AppR.id.wifi_state_tv).setTextColor(Color.RED)
                findViewById<TextView>(AppR.id.wifi_state_tip_tv).setText(R.string.wifi_state_unacceptable_tip)
                // Only the two weaker levels show the support button, and only this level hides
                // the continue button.
                findViewById<TextView>(AppR.id.wifi_laview_support).visibility = View.VISIBLE
                findViewById<TextView>(AppR.id.wifi_continue).visibility = View.GONE
            }else if(rssi in -73..-65){
                findViewById<TextView>(AppR.id.wifi_state_tv).setText(R.string.wifi_state_poor)
                findViewById<TextView>(AppR.id.wifi_state_tv).setTextColor(Color.BLACK)
                findViewById<TextView>(AppR.id.wifi_state_tip_tv).setText(R.string.wifi_state_poor_tip)
                findViewById<TextView>(AppR.id.wifi_laview_support).visibility = View.VISIBLE
                findViewById<TextView>(AppR.id.wifi_continue).visibility = View.VISIBLE
            }else if(rssi in -65..-60){
                findViewById<TextView>(AppR.id.wifi_state_tv).setText(R.string.wifi_state_normal)
                findViewById<TextView>(AppR.id.wifi_state_tv).setTextColor(Color.BLACK)
                findViewById<TextView>(AppR.id.wifi_state_tip_tv).setText(R.string.wifi_state_normal_tip)
                findViewById<TextView>(AppR.id.wifi_laview_support).visibility = View.GONE
                findViewById<TextView>(AppR.id.wifi_continue).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(AppR.id.wifi_state_tv).setText(R.string.wifi_state_excellent)
                findViewById<TextView>(AppR.id.wifi_state_tv).setTextColor(Color.BLUE)
                findViewById<TextView>(AppR.id.wifi_state_tip_tv).setText(R.string.wifi_state_excellent_tip)
                findViewById<TextView>(AppR.id.wifi_laview_support).visibility = View.GONE
                findViewById<TextView>(AppR.id.wifi_continue).visibility = View.VISIBLE
            }
        }else{
            // INVISIBLE keeps the space of the SSID and quality text, while GONE removes the
            // support button from the layout.
            findViewById<TextView>(AppR.id.wifi_tester_content).visibility = View.INVISIBLE
            findViewById<TextView>(AppR.id.wifi_state_tv).visibility = View.INVISIBLE
            findViewById<TextView>(AppR.id.wifi_laview_support).visibility = View.GONE
            findViewById<TextView>(AppR.id.wifi_continue).visibility = View.VISIBLE
            findViewById<TextView>(AppR.id.wifi_state_tip_tv).visibility = View.VISIBLE
            findViewById<TextView>(AppR.id.wifi_state_tip_tv).setText(R.string.wifi_state_no_wifi)
        }

        // The listeners are attached after both branches, so they are set even when the button is
        // hidden.
        findViewById<TextView>(AppR.id.wifi_continue).setOnClickListener(FinishClickListener(this))
        findViewById<TextView>(AppR.id.wifi_laview_support).setOnClickListener(OpenSupportSiteClickListener(this))
    }

    /**
     * Holds the activity so the click can close it with finish().
     */
    private class FinishClickListener(private val activity: WiFiTesterActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            activity.finish()
        }
    }

    private class OpenSupportSiteClickListener(private val activity: WiFiTesterActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // Opens the shared web screen on the fixed support address and sets the go-back extra
            // to true.
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_URL", "https://www.vendor-support.example/")
            intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true)
            activity.startActivity(intent)
        }
    }
}
