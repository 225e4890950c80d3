/*
 * Pushes the phone's current local time to a logged-in device, at most once per ten minutes and
 * only when the device's capability reply says it supports login timing. syncDeviceTime holds the
 * device monitor throughout and loads capabilities through DeviceAbilityLoader, which re-enters
 * that monitor. On SDK success it stamps localDevice.timestamp, which throttles later calls.
 */
package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.Calendar;

public class DeviceTimeSync {
    private static final String TAG = "agu";
    private static DeviceTimeSync instance = null;

    static synchronized DeviceTimeSync getInstance() {
        DeviceTimeSync deviceTimeSync;
        synchronized (DeviceTimeSync.class) {
            if (instance == null) {
                instance = new DeviceTimeSync();
            }
            deviceTimeSync = instance;
        }
        return deviceTimeSync;
    }

    static void syncDeviceTime(LocalDevice localDevice) {
        if (localDevice == null) {
			return;
        }
        synchronized (localDevice) {
            // A negative userId means no open SDK session, so there is nothing to send the time
            // to.
            if (localDevice.userId < 0) {
				return;
            }
            if (DeviceAbilityLoader.getInstance().loadAbility(localDevice)) {
                if (localDevice.ability.supportLoginTiming) {
                    // 600000 ms is ten minutes. Example: after a success at T, a call at T+599999
                    // is skipped and one at T+600000 runs.
                    if (System.currentTimeMillis() - localDevice.timestamp >= 600000) {
                        Calendar instance = Calendar.getInstance();
                        NET_DVR_TIME net_dvr_time = new NET_DVR_TIME();
                        // The Calendar fields are YEAR, MONTH (zero-based, hence +1),
                        // DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND.
                        net_dvr_time.dwYear = instance.get(1);
                        net_dvr_time.dwMonth = instance.get(2) + 1;
                        net_dvr_time.dwDay = instance.get(5);
                        net_dvr_time.dwHour = instance.get(11);
                        net_dvr_time.dwMinute = instance.get(12);
                        net_dvr_time.dwSecond = instance.get(13);
                        if (HCNetSDK.getInstance().NET_DVR_SetDVRConfig(localDevice.userId, 119, -1, net_dvr_time)) {
                            localDevice.timestamp = System.currentTimeMillis();
                            AndroidpnLog.logInfo(TAG, "校时成功,  月份： " + net_dvr_time.dwMonth);
                        } else {
                            int NET_DVR_GetLastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                            AndroidpnLog.logInfo(TAG, "校时失败， 错误码：" + NET_DVR_GetLastError);
                        }
                    }
                }
            }
        }
    }

    private DeviceTimeSync() {
    }
}
