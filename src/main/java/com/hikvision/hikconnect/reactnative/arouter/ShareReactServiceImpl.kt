/*
 * Opens the React Native device sharing pages through the router path: sharing by scanned QR code,
 * sharing a device's channels with a user, and the user's own share list. Each entry point builds
 * its Intent through BaseReactIntent with a fixed business name and an entry name, then adds its
 * own extras. The device form of gotoShareDevice encodes one JSON object of serial and channel
 * numbers into the shares extra, while the string form passes a caller-built shares string
 * unchanged.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.reactnative.R
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.util.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.DeviceState

/**
 * Description：跳转到ReactNative分享页面
 */
@Route(path = "/reactnative/share/service")
class ShareReactServiceImpl : ShareReactService {
    override fun deviceShareByQrCode(context: Context, qrCode: String) {
        val intent = createReactIntent(context, "HCShareDevice", "addShare")
        intent.putExtra("qrcodeId", qrCode)
        context.startActivity(intent)
    }

    override fun gotoShareDevice(context: Context, deviceInfo: IDeviceInfo, cameraList: List<DeviceState>) {
        // A device with no cameras is refused with a toast, except the SCP_AXIOM model, which
        // shares without a camera list.
        if (cameraList.isEmpty() && deviceInfo.deviceModel != DeviceModel.SCP_AXIOM) {
            Utils.showToast(context, R.string.none_share_channel)
            return
        }
        val intent = createReactIntent(context, "HCShareDevice", "shareUser")
        val shareArray = JSONArray()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("subSerial", deviceInfo.deviceSerial)
            val channelsArray = JSONArray()
            // SCP_AXIOM always shares the single channel 0; other devices list each camera's
            // channel number, e.g. cameras on channels 1 and 3 give
            // [{"subSerial":serial,"channels":[1,3]}].
            if (deviceInfo.deviceModel == DeviceModel.SCP_AXIOM) {
                channelsArray.put(0)
            } else {
                for (camera in cameraList) {
                    channelsArray.put(camera.channelNo)
                }
            }
            jsonObject.put("channels", channelsArray)
            shareArray.put(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        intent.putExtra("shares", shareArray.toString())
        context.startActivity(intent)
    }

    override fun gotoShareDevice(context: Context, deviceInfo: IDeviceInfo) {
        // The shared channels are the device's cameras as the lists show them.
        val cameraList: List<DeviceState> = deviceInfo.cameraList
        gotoShareDevice(context, deviceInfo, cameraList)
    }

    override fun gotoShareDevice(context: Context, shareString: String?) {
        // Null or empty input is refused with the same toast used for a device without channels.
        if (shareString.isNullOrEmpty()) {
            Utils.showToast(context, R.string.none_share_channel)
            return
        }
        val intent = createReactIntent(context, "HCShareDevice", "shareUser")
        intent.putExtra("shares", shareString)
        context.startActivity(intent)
    }

    override fun gotoMyShare(context: Context) {
        context.startActivity(createReactIntent(context, "HCShareDevice", "myShare"))
    }

    override fun isReactActivity(activity: Activity?): Boolean {
        // Only the exact EZReactActivity class matches, so a subclass instance returns false.
        return if (activity == null) false else activity.javaClass == EZReactActivity::class.java
    }

    override fun init(context: Context?) {

    }

    /**
     * 创建启动ReactNative页面的Intent
     *
     * @param biz   业务名称
     * @param entry 入口名称
     */
    private fun createReactIntent(context: Context, biz: String, entry: String): Intent {
        return BaseReactIntent.Builder().biz(biz).entry(entry).create(context)
    }
}
