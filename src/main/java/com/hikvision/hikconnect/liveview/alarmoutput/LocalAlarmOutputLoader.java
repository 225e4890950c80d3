package com.hikvision.hikconnect.liveview.alarmoutput;

import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;

import unnamed.AlarmOutputController;
import unnamed.AppErrorManager;
import unnamed.R;

/**
 * Reads and names the alarm outputs of a device added on the phone, over the network SDK
 * (the same reads AlarmOutputRouter makes for an account's device).
 */
public final class LocalAlarmOutputLoader implements AlarmOutputController {

    /** Alarm output name config of the SDK: read and write. */
    private static final int GET_ALARMOUTCFG_V30 = 1026;
    private static final int SET_ALARMOUTCFG_V30 = 1025;

    /**
     * Logs in, reads the output states and names into the device's outputAlarmConfigs; false with
     * the SDK's error as AppErrorManager's last error.
     */
    @Override
    public boolean isAlarmOutputSupported(LocalDevice device) {
        int userId = device.login();
        if (userId < 0) {
            return false;
        }
        NET_DVR_ALARMOUTSTATUS_V30 status = new NET_DVR_ALARMOUTSTATUS_V30();
        if (!HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(userId, status)) {
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        // LocalDeviceBusinessImpl keeps the device's alarm output count as its type code.
        int count = device.getDeviceTypeCode();
        String label = CustomApplication.getInstance().getResources().getString(R.string.kAlarmOutput);
        synchronized (device.alarmConfigLock) {
            device.outputAlarmConfigs.clear();
            for (int i = 0; i < count && i < status.Output.length; i++) {
                String name = label + " " + i;
                NET_DVR_ALARMOUTCFG_V30 cfg = new NET_DVR_ALARMOUTCFG_V30();
                if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId, GET_ALARMOUTCFG_V30, i, cfg)) {
                    name = ByteArrayUtil.toTrimmedString(cfg.sAlarmOutName);
                }
                device.outputAlarmConfigs.add(new LocalDevice.OutputAlarmConfig(i, status.Output[i] > 0, name));
            }
        }
        return true;
    }

    /** Writes the output's name to the device. */
    @Override
    public boolean saveAlarmOutputConfig(LocalDevice device, LocalDevice.OutputAlarmConfig config) {
        int userId = device.login();
        if (userId < 0) {
            return false;
        }
        NET_DVR_ALARMOUTCFG_V30 cfg = new NET_DVR_ALARMOUTCFG_V30();
        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId, GET_ALARMOUTCFG_V30, config.index, cfg)) {
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        byte[] name = config.name == null ? new byte[0] : config.name.getBytes();
        java.util.Arrays.fill(cfg.sAlarmOutName, (byte) 0);
        System.arraycopy(name, 0, cfg.sAlarmOutName, 0, Math.min(name.length, cfg.sAlarmOutName.length));
        if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(userId, SET_ALARMOUTCFG_V30, config.index, cfg)) {
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        return true;
    }
}
