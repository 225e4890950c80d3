/*
 * Static helpers for device records: checking that a model is a known one, mapping a device to a
 * numeric type code, and ordering two timestamp strings.
 */
package com.videogo.cameralist;

import android.text.TextUtils;

import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CameraUtil {
    
    // 是否有效型号
    public static boolean isValidModel(DeviceModel model) {
        return model != null && model != DeviceModel.OTHER;
    }

    
    /**
     * Returns 1 for a camera, 2 for a DVR, 3 for a video or alarm box, 4 for an NVR, 5 for a
     * router, and 6 for a null device, a null model or anything else. A camera model counts as 1
     * only when its first key starts with "CS-"; otherwise it falls through to the category
     * checks.
     */
    public static int getDeviceType(DeviceInfoEx deviceInfoEx) {
        if (deviceInfoEx == null) {
            return 6;
        }

        DeviceModel model = deviceInfoEx.getDeviceModel();
        if (model == null) {
            return 6;
        }

        if (model.isCamera() && model.getKey()[0].startsWith("CS-")) { // 摄像机
            return 1;
        } else if (model.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER) { // DVR
            return 2;
        } else if (model.getCategory() == DeviceCategory.VIDEO_BOX || model.getCategory() == DeviceCategory.ALARM_BOX) { // 盒子
            return 3;
        } else if (model.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER) { // NVR
            return 4;
        } else if (model.getCategory() == DeviceCategory.ROUTER) { // 路由器
            return 5;
        } else { // 未知类型
            return 6;
        }
    }
    
    /**
     * 比较时间字符串
     * 
     * @param recordTimeA 时间点A
     * @param recordTimeB 时间点B
     * 
     * @return 0代表A=B，1代表A<B，-1代表A>B
     */
    public static int compareTimeStrings(String recordTimeA,
            String recordTimeB) {
        // An empty input returns 0, as does an unparsable one, so callers cannot tell those cases
        // from equal times.
        if (TextUtils.isEmpty(recordTimeA) || TextUtils.isEmpty(recordTimeB)) {
            return 0;
        }
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        try {
            Date datea = sdf.parse(recordTimeA);
            Date dateb = sdf.parse(recordTimeB);
            if (datea.getTime() == dateb.getTime()) {
                return 0;
            }
            // The sign is the reverse of compareTo: if A is one second earlier than B the result
            // is 1, and if A is later it is -1.
            return datea.getTime() < dateb.getTime() ? 1 : -1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    private static HashMap<String, Long> timestampCache = new HashMap<>();
}
