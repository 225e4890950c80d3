/*
 * Chooses which add-device screen to open for a selected AddDeviceType and stores the selection in
 * AddDeviceDataInstance. Types with a positive id and at least one net config type go to a
 * network-setup screen or to the config-type chooser. Types with a negative id act as groups, and
 * resolveNavigation decides their next page. Page 2 opens the config-type chooser and page 1 opens
 * the sub-type chooser.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import com.hikvision.hikconnect.add.choose.DeviceConfigTypeChooseActivity
import com.hikvision.hikconnect.add.choose.DeviceSubTypeChooseActivity
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.constant.Config
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigType

object DeviceNavigator {

    /**
     * Defaults to page 1 with an empty list. Only DOORBELL_FIRST_GENERAL switches to page 2, and
     * any type not listed keeps page 1 with no children.
     */
    fun resolveNavigation(type: AddDeviceType): Result {
        val nextList: MutableList<AddDeviceType> = ArrayList<AddDeviceType>()
        var nextPage: Int = 1
        when (type) {
            AddDeviceType.DOORBELL_FIRST_GENERAL -> {
                nextPage = 2
                nextList.add(AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS)
                nextList.add(AddDeviceType.DOORBELL_FIRST_GENERAL_LINE)
            }
            AddDeviceType.DOORBELL -> {
                nextList.add(AddDeviceType.DOORBELL_FIRST_GENERAL)
                nextList.add(AddDeviceType.DOORBELL_SECOND_GENERAL)
                // The OBLATIX doorbell option is offered only when the Config flag does not hide it.
                if (!Config.HIDE_OBLATIX_DOORBELL) {
                    nextList.add(AddDeviceType.OBLATIX_DOORBELL)
                }
            }
            AddDeviceType.ALARM_HOST -> {
                nextList.add(AddDeviceType.LINE_ALARMHOST)
                nextList.add(AddDeviceType.AXIOM_HUB)
            }
            else -> {
            }
        }
        return Result(nextPage, nextList)
    }

    /**
     * Pairs the page number that selects the next screen with the child types offered on it.
     */
    data class Result(
        val nextPage: Int,
        val list: MutableList<AddDeviceType>,
    )

    fun navigateToDevice(type: AddDeviceType, activity: Activity): Boolean {
        return navigateToDeviceWithNetConfig(type, activity, null)
    }

    fun navigateToDeviceWithNetConfig(
        type: AddDeviceType,
        activity: Activity,
        netType: NetConfigType?
    ): Boolean {
        var navigateSuccess = false
        // With exactly one net config type, that type is used directly. Otherwise the caller's
        // netType is used, and if that is null the user chooses on the config-type chooser.
        if (type.getId() > 0 && type.netConfigTypes.isNotEmpty()) {
            AddDeviceDataInstance.getInstance().deviceType = type
            if (type.netConfigTypes.size == 1) {
                val singleNetType: NetConfigType = type.netConfigTypes[0]
                AddDeviceDataInstance.getInstance().netConfigType = singleNetType
                startNetConfigActivity(activity, singleNetType)
                navigateSuccess = true
            } else if (netType != null) {
                AddDeviceDataInstance.getInstance().netConfigType = netType
                startNetConfigActivity(activity, netType)
                navigateSuccess = true
            } else {
                startDeviceConfigChooser(activity, type)
                navigateSuccess = true
            }
        }
        // Runs only when the first branch did not navigate and the id is negative. An id of 0, or
        // a positive id with no net config types, skips both branches and still returns true
        // without starting anything.
        if (!navigateSuccess && type.getId() < 0) {
            val navResult: Result = resolveNavigation(type)
            when (navResult.nextPage) {
                2 -> {
                    startDeviceConfigChooser(activity, type)
                }
                1 -> {
                    val subIntent: Intent = Intent(activity, DeviceSubTypeChooseActivity::class.java)
                    // The sub-type chooser receives the group id under "KEY_DEVICE_ID", while the
                    // config-type chooser receives it under "key_device_type_id".
                    subIntent.putExtra("KEY_DEVICE_ID", type.getId())
                    activity.startActivity(subIntent)
                }
                else -> {
                    AndroidpnLog.error(
                        "DeviceTypeChooseHelper",
                        "can't find activity to navigate!!!"
                    )
                    return false
                }
            }
        }
        return true
    }

    private fun startDeviceConfigChooser(activity: Activity, type: AddDeviceType) {
        val intent: Intent = Intent(activity, DeviceConfigTypeChooseActivity::class.java)
        intent.putExtra("key_device_type_id", type.getId())
        activity.startActivity(intent)
    }

    private fun startNetConfigActivity(activity: Activity, netType: NetConfigType?) {
        var intent: Intent? = null
        // A null netType returns without starting anything. Both AP modes open the device Wi-Fi
        // screen, LINE_CONNECT opens the wired confirmation, and every other type opens the reset
        // hint screen.
        when (netType ?: return) {
            NetConfigType.AP_MODE, NetConfigType.OBLATIX_AP_MODE ->
                intent = Intent(activity, ApOpenDeviceWiFiActivity::class.java)
            NetConfigType.LINE_CONNECT ->
                intent = Intent(activity, WiredConnectConfirmActivity::class.java)
            else ->
                intent = Intent(activity, ResetDeviceHintActivity::class.java)
        }
        activity.startActivity(intent)
    }
}
