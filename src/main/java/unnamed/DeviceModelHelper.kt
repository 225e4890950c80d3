/*
 * Classifies a device as a DeviceModel from its model string, category and channel count. It
 * checks model keywords first, then category names, then the device's own enum model.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel

object DeviceModelHelper {
    private val deviceModelKeywords = arrayListOf(
        "NDB313-W",
        "HNDB313-W",
        "ENDB313-W",
        "SC-DB313W",
        "DB313W"
    )

    @JvmStatic
    fun containsDeviceKeyword(model: String?): Boolean {
        if (model == null) return false
        // This is a substring match, so a model such as "XDB313W-2" counts because it contains
        // "DB313W".
        return deviceModelKeywords.any { key -> model.contains(key) }
    }

    @JvmStatic
    fun resolveModel(deviceInfo: DeviceInfoEx?): DeviceModel {
        if (deviceInfo == null) return DeviceModel.OTHER

        if (containsDeviceKeyword(deviceInfo.getModel())) {
            return DeviceModel.EZVIZDOORBELL
        }

        deviceInfo.getEnumModel()
        val type = deviceInfo.getDeviceCategory()
        // Category names must match exactly, including case. Unknown categories fall back to the
        // device's enum model.
        val model = when (type) {
            "evbeza" -> DeviceModel.EVBEZA
            "SCP" -> DeviceModel.SCP
            "VIS" -> DeviceModel.VIS
            "DS-K" -> DeviceModel.DOORDSK
            "Wireless Doorbell" -> DeviceModel.EZVIZDOORBELL
            "DoorBell" -> DeviceModel.DOORBELL
            else -> deviceInfo.getEnumModel()
        }

        if (model in listOf(
            DeviceModel.SCP_AXIOM, DeviceModel.DOORBELL, DeviceModel.EVBEZA, 
            DeviceModel.W2S, DeviceModel.SCP, DeviceModel.VIS, 
            DeviceModel.DOORDSK, DeviceModel.EZVIZDOORBELL
        )) {
            return model
        }

        // Models outside the list above become IPC when they have one channel or fewer. Otherwise
        // only NVR and DVR are kept, so an NVR with 4 channels stays NVR.
        if (deviceInfo.getChannelNumber() <= 1) {
            return DeviceModel.IPC
        }

        if (model in listOf(DeviceModel.NVR, DeviceModel.DVR)) {
            return model
        }

        return DeviceModel.OTHER
    }
}
