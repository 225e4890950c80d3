/*
 * Opens the React Native message filter page for choosing a device and a date, and is reached
 * through the router path. It turns the device list into a JSON array of name, online flag,
 * serial, model, subtitle and selected flag, and passes that array as a string extra together with
 * the date. The launching Intent carries the same shared extras that BaseReactIntent adds, plus
 * fixed biz and entry names.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.reactnative.R
import com.hikvision.hikconnect.reactnative.common.ResourceManager
import com.hikvision.hikconnect.reactnative.language.rnLanguageTag
import com.videogo.arouter.reactnative.MessageFilterService
import com.videogo.device.DeviceInfoEx
import com.videogo.ezhybridnativesdk.EZReactActivity
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ClientInfo
import unnamed.AppPreferences
import unnamed.LocalInfoManager

@Route(path = "/reactnative/messagefilter")
class MessageFilterServiceImpl : MessageFilterService {
    override fun init(context: Context) {
    }

    override fun goToMessageFilter(
        context: Context,
        deviceList: MutableList<DeviceInfoEx>,
        serial: String,
        selectDate: String
    ) {
        // Fetched once before the loop and prefixed to the sharer's name for shared devices.
        val comeFromTip = context.resources.getString(R.string.message_come_from_tip)
        val intent = createReactIntent(context, "HCMessageModule", "messageSelect")
        // 封装ReactNative设备列表
        val rnDeviceList = JSONArray()
        // A JSONException stops the loop, but devices added before it are still sent, because the
        // array is serialised after the catch.
        try {
            for (deviceInfo in deviceList) {
                val device = JSONObject()
                device.put("deviceName", deviceInfo.deviceName)
                // Flags are sent as the strings "1" or "0" rather than as JSON booleans.
                device.put("isOnline", if (deviceInfo.isOnline) "1" else "0")
                device.put("serialNo", deviceInfo.deviceSerial)
                device.put("deviceType", deviceInfo.deviceModel)
                // A shared device with a sharer name shows the tip plus that name; otherwise a
                // device that is being shared shows the sharing label, and any other device gets
                // an empty subtitle.
                device.put(
                    "subTitle",
                    if (deviceInfo.isShared && !TextUtils.isEmpty(deviceInfo.sharerName)) {
                        comeFromTip + deviceInfo.sharerName
                    } else {
                        if (deviceInfo.isSharing) {
                            context.resources.getString(R.string.sharing)
                        } else ""
                    }
                )
                // Every device whose serial equals the given serial is marked selected; if none
                // matches, no device is selected.
                device.put("selected", if (deviceInfo.deviceSerial.equals(serial)) "1" else "0")
                rnDeviceList.put(device)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        intent.putExtra("deviceList", rnDeviceList.toString())
        intent.putExtra("selectDate", selectDate)
        context.startActivity(intent)
    }

    /**
     * 创建启动ReactNative页面的Intent
     *
     * @param biz   业务名称
     * @param entry 入口名称
     */
    private fun createReactIntent(context: Context, biz: String, entry: String): Intent {
        val intent = Intent(context, EZReactActivity::class.java)
        intent.putExtra("biz", biz)
        intent.putExtra("entry", entry)
        //获取app Info
        val baseInfo = ClientInfo.getInstance()
        intent.putExtra("host", LocalInfoManager.getDefaultServerAddress())
        intent.putExtra("sessionId", AppPreferences.sessionId.get())
        intent.putExtra("clientType", baseInfo.clientType)
        intent.putExtra("clientVersion", baseInfo.clientVersion)
        intent.putExtra("osVersion", baseInfo.osVersion)
        intent.putExtra("netType", baseInfo.netType)
        val locale = Locale.getDefault()
        intent.putExtra("localeLanguage", locale.rnLanguageTag())
        intent.putExtra("RNPageTextColor", ResourceManager.getUniformColorMap(context))
        return intent
    }
}
