/*
 * Unbind screen that searches the network for the device whose serial number arrives in the
 * intent. It then shows a DeviceUnbindHomeFragment for the found device, or a WifiErrorFragment.
 * An integer state drives the content: 0 shows the loading view and starts the search, 1 the home
 * fragment, 2 the Wi-Fi error fragment. Each onResume resets state from Wi-Fi connectivity, so
 * coming back to the screen with Wi-Fi reruns the search. Presenter callbacks move state to 1 or 2
 * and redraw; onDestroy stops the search.
 */
package com.hikvision.hikconnect.add.unbind.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.hikvision.hikconnect.add.unbind.fragments.DeviceUnbindHomeFragment
import com.hikvision.hikconnect.add.unbind.fragments.WifiErrorFragment
import com.videogo.app.BaseActivity
import com.videogo.device.SADPDevice

import kotlinx.android.synthetic.main.activity_device_unbind.*

import unnamed.R

class DeviceUnbindActivity : BaseActivity(), DeviceUnbindContract.View2 {

    private val presenter by lazy { DeviceUnbindPresenter(this) }

    /**
     * 0 = searching, 1 = device found, 2 = Wi-Fi or search error.
     */
    private var state = 0
    private var device: SADPDevice? = null
    /**
     * getStringExtra returns null when the extra is missing, which updateContent checks before
     * searching.
     */
    private var serialNo: String? = ""
    /**
     * Forwarded to the Wi-Fi error fragment as showAddLinkTips.
     */
    private var supportsWifiUnbind: Boolean = false

    private var homeFragment: DeviceUnbindHomeFragment? = null
    private var wifiErrorFragment: WifiErrorFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_unbind)
        serialNo = intent.getStringExtra("key_device_serial_no")
        supportsWifiUnbind = intent.getBooleanExtra("key_support_wifi_unbind", false)
        title_bar.setTitle(R.string.unbind_device)
        title_bar.addDefaultBackButton()
    }

    override fun onResume() {
        super.onResume()
        if (!presenter.isWifiConnected(this)) {
            state = 2
        } else {
            state = 0
        }
        updateContent()
    }

    private fun updateContent() {
        // The loading view shows only while searching, so it hides as soon as either fragment
        // replaces it.
        loading_view.visibility = if (state == 0) View.VISIBLE else View.GONE
        when (state) {
            0 -> {
                // With a null or empty serial number no search runs, and the loading view stays.
                if (!TextUtils.isEmpty(serialNo)) presenter.startSearch(serialNo!!)
            }
            // commitAllowingStateLoss lets the replace go ahead even when a presenter callback
            // arrives after the activity saved its state.
            1 -> supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, homeFragmentInstance)
                    .commitAllowingStateLoss()
            2 -> supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, wifiErrorFragmentInstance)
                    .commitAllowingStateLoss()
        }
    }

    override fun onDeviceFound(device: SADPDevice) {
        this.device = device
        state = 1
        updateContent()
    }

    /**
     * Once a device has been found, the later countdown callback is ignored, so the home fragment
     * stays.
     */
    override fun onNoDeviceFound() {
        if (device == null) {
            state = 2
            updateContent()
        }
    }

    override fun showWifiError() {
        state = 2
        updateContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stopSearch()
    }

    /**
     * Built once and then reused. Its first build needs both device and serialNo to be non-null. A
     * later onDeviceFound updates device but not the cached fragment's deviceInfo.
     */
    private val homeFragmentInstance: DeviceUnbindHomeFragment
        get() {
            if (homeFragment == null) {
                val foundDevice = device!!
                val serial = serialNo!!
                homeFragment = DeviceUnbindHomeFragment()
                homeFragment!!.let {
                    it.deviceInfo = foundDevice
                    it.deviceSerialNo = serial
                }
            }
            return homeFragment!!
        }

    /**
     * Built once; later changes to supportsWifiUnbind do not reach the cached fragment.
     */
    private val wifiErrorFragmentInstance: WifiErrorFragment
        get() {
            if (wifiErrorFragment == null) {
                wifiErrorFragment = WifiErrorFragment()
                wifiErrorFragment!!.let {
                    it.showAddLinkTips = supportsWifiUnbind
                }
            }
            return wifiErrorFragment!!
        }

    companion object
}
