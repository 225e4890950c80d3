/*
 * Turns a URI's s query parameter into device-camera pairs and, when they check out, hands them to
 * the live play service through ARouter.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.LivePlayService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

class LiveViewAction(uri: Uri) : UriRequest() {
    private val cameraPairs = arrayListOf<SimpleDeviceCameraPair>()
    private val deviceManager: DeviceManager2
    private val cameraListHelper: CameraListHelper

    companion object {}

    init {
        deviceManager = DeviceManager2.getInstance()
        cameraListHelper = CameraListHelper.getInstance()
        // s : SN1_CHANNEL1,SN2_CHANNEL2
        val s = uri.getQueryParameter("s")
        if (!TextUtils.isEmpty(s)) {
            // Example: s=A1_1,B2_3, gives entries A1_1 and B2_3, and the trailing empty piece is
            // dropped.
            val split = s!!.split(",").dropLastWhile { it.isEmpty() }
            split.forEach {
                val deviceCamears = it.split("_").dropLastWhile { it.isEmpty() }
                // The part before the first underscore is the serial and the next part is the
                // channel number.
                val deviceCamera = SimpleDeviceCameraPair(deviceCamears[0], deviceCamears[1].toInt())
                cameraPairs.add(deviceCamera)
            }
        }
    }

    override fun isValid(context: Context): Boolean {
        var allValid = true
        cameraPairs.forEach {
            val (serial, _, channel) = it
            val deviceInfo = deviceManager.getDeviceBySerial(serial)
            // Any pair whose device or camera is not found marks the whole set invalid.
            if (deviceInfo == null || CameraManager.getInstance().findCamera(serial, channel) == null) {
                allValid = false
            }
        }

        // 如果通道未查找到，并且通道列表没有加载成功，则不进行播放
        if (!allValid && !cameraListHelper.isLoadFinished()) {
            // Refuses only while the camera list is still loading; once it has loaded, the set is
            // played even with missing pairs.
            return false
        }

        if (cameraPairs.size > 0) {

            // 播放的过程中，如果个数大于规定的最大值，截断直接播放
            while (cameraPairs.size > 16) {
                // With 20 pairs, the last 4 are removed and the first 16 are kept.
                cameraPairs.removeAt(cameraPairs.size - 1)
            }

            ARouter.getInstance()
                    .navigation(LivePlayService::class.java)
                    .setSelectedCameras(cameraPairs)
        }
        return true
    }
}
