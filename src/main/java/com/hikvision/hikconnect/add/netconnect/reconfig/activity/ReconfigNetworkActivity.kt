/*
 * Runs the network reconfiguration screen for one device, identified by the serial in the
 * launching intent. The integer step decides which fragment fills the content container: 0 shows
 * the main configuration fragment, and 1 shows a failure page picked by device model. Each
 * fragment is created on first use and cached, so moving between steps reuses the same instances.
 * The failure pages send the user back by setting step to 0 and calling showCurrentStep. Back
 * press opens device settings through a routed service and clears the shared add-device data.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.OblatixApReconfigFailedFragment
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.ReconfigFailedFragment
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.ReconfigNetworkMainFragment
import com.videogo.app.BaseActivity
import com.videogo.arouter.DeviceSettingService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.DeviceManager2
import unnamed.DeviceModelHelper
import unnamed.R

/**
 * Registered under this path so it can be opened through ARouter by route rather than by class.
 */
@Route(path = "/addModule/device/reNetConfig")
class ReconfigNetworkActivity
    : BaseActivity(), ReconfigNetworkContract.View {

    private val presenter: ReconfigNetworkPresenter by lazy {
        ReconfigNetworkPresenter(this)
    }

    // 0 means the main page and 1 means failure; any other value leaves the screen as it is in
    // showCurrentStep. Fragments write this field and then call showCurrentStep.
    var step = 0
    // An empty string stands for a missing extra; the value is used to look up the device when
    // step 1 chooses its failure page.
    var serialNo = ""

    // Null until the matching getter first runs; after that, the getter returns this same
    // instance.
    private var mainFragment: ReconfigNetworkMainFragment? = null
    private var failedFragment: ReconfigFailedFragment? = null
    private var apFailedFragment: OblatixApReconfigFailedFragment? = null

    private fun getMainFragment(): ReconfigNetworkMainFragment =
            mainFragment ?: ReconfigNetworkMainFragment().also {
                mainFragment = it
            }

    private fun getFailedFragment(): ReconfigFailedFragment =
            failedFragment ?: ReconfigFailedFragment().also {
                failedFragment = it
            }

    private fun getApFailedFragment(): OblatixApReconfigFailedFragment =
            apFailedFragment ?: OblatixApReconfigFailedFragment().also {
                apFailedFragment = it
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reconfig_network)

        serialNo = intent.getStringExtra("key_device_serialNo") ?: ""
        if (serialNo.isBlank()) {
            finish()
        }

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.config_network)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // step is still 0 here, so the main fragment is shown first.
        showCurrentStep()
    }

    fun showCurrentStep() {
        when (step) {
            0 -> {
                val fragment = getMainFragment()
                replaceFragment(fragment)
                findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.config_network)
            }
            1 -> {
                // 失败
                val deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(serialNo)
                val fragment = if (isOblatixApDoorBell(deviceInfo)) {
                    getApFailedFragment()
                } else {
                    getFailedFragment()
                }
                replaceFragment(fragment)
                findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.result_txt)
            }
        }
    }



    // replace swaps out whatever is in content_fragment. commitAllowingStateLoss lets the swap go
    // through even after state is saved, but the change may then be lost if the activity is
    // restored.
    private fun replaceFragment(fragment: Fragment){
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_fragment, fragment)
            .commitAllowingStateLoss()
    }

    // super is not called. The serial comes from AddDeviceDataInstance, not the intent, and is
    // read before clear() wipes it. If the route gives no service, back press does nothing and the
    // screen stays open.
    override fun onBackPressed() {
        val serialNo = AddDeviceDataInstance.getInstance().getDeviceSN()
        (ARouter.getInstance().build("/devicesetting/service")
            .navigation() as DeviceSettingService?)?.let {
            it.openDeviceSettingsBySerial(this, serialNo)
            finish()
            AddDeviceDataInstance.getInstance().clear()
        }
    }

    // Returns true only when DeviceModelHelper resolves the device to the DeviceModel doorbell
    // value, which decides the step 1 page.
    private fun isOblatixApDoorBell(deviceInfo : DeviceInfoEx?) : Boolean{
        return DeviceModelHelper.resolveModel(deviceInfo) == DeviceModel.EZVIZDOORBELL
    }

    companion object
}
