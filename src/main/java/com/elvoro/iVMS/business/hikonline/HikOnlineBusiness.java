package com.elvoro.iVMS.business.hikonline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CHECK_DDNS_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_COND;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.app.preference.AppPreference;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;
import com.elvoro.iVMS.entity.LocalDevice;

import java.io.UnsupportedEncodingException;

import unnamed.AppErrorManager;
import unnamed.PlaybackController;
import unnamed.AndroidpnLog;

public class HikOnlineBusiness implements PlaybackController {

    private static PlaybackController instance;
    private String ddnsAddr = null;
    private String alarmAddr = null;
    private String serverAddr = null;
    private int countryValue = 0;


    public static synchronized PlaybackController getInstance() {
        if (instance == null) {
            instance = new HikOnlineBusiness();
        }
        return instance;
    }

    @Override
    public final synchronized boolean checkDdnsDevice(LocalDevice device) {
        if (device.regMode != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            AppErrorManager.getInstance().setLastError(0x15e7);
            return false;
        }
        if (!checkNetwork()) {
            return false;
        }
        if (!loadRegionServers()) {
            return false;
        }
        NET_DVR_QUERY_DDNS_COND query = new NET_DVR_QUERY_DDNS_COND();
        NET_DVR_CHECK_DDNS_RET result = new NET_DVR_CHECK_DDNS_RET();
        String clientVersion = CustomApplication.getInstance().versionChecker.getAppLabel() + CustomApplication.getInstance().versionChecker.getVersionName();
        byte[] ddnsAddrBytes = ddnsAddr.getBytes();
        int length = minLength(query.szResolveSvrAddr, ddnsAddrBytes);
        System.arraycopy(ddnsAddrBytes, 0, query.szResolveSvrAddr, 0, length);
        byte[] clientVersionBytes = clientVersion.getBytes();
        length = minLength(query.szClientVersion, clientVersionBytes);
        System.arraycopy(clientVersionBytes, 0, query.szClientVersion, 0, length);
        byte[] nameBytes = toGb2312Bytes(device.userName);
        length = minLength(query.szDevNickName, nameBytes);
        System.arraycopy(nameBytes, 0, query.szDevNickName, 0, length);
        length = minLength(query.szDevSerial, nameBytes);
        System.arraycopy(nameBytes, 0, query.szDevSerial, 0, length);

        if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(4, query, result)) {
            AndroidpnLog.logInfo("4500_CLOUD_MESSAGE", "4500_CLOUD_MESSAGE 检测设备失败， 错误码： " + HCNetSDK.getInstance()
                    .NET_DVR_GetLastError());
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }

        AndroidpnLog.logInfo("4500_CLOUD_MESSAGE", "4500_CLOUD_MESSAGE 设备区域： " + result.wRegionID + "  设备状态: " +
                result
                .byDevStatus);
        DeviceConstant.DDNS_DEVICE_SERVER_STATUS status = DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NORMAL;
        switch (result.byDevStatus) {
            case 0:
                status = DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NORMAL;
                break;
            case 1:
                status = DeviceConstant.DDNS_DEVICE_SERVER_STATUS.UN_EXIST;
                break;
            case 2:
                status = DeviceConstant.DDNS_DEVICE_SERVER_STATUS.OFFLINE;
                break;
            case 3:
                status = DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NOT_IN_CURRENT_AREA;
                break;
        }
        device.ddnsServerStatus = status;
        device.state = result.wRegionID;
        return true;
    }

    @Override
    public final synchronized boolean loadRegionServers() {
        if (!(TextUtils.isEmpty(ddnsAddr) || TextUtils.isEmpty(alarmAddr))) {
            AndroidpnLog.logInfo("4500_CLOUD_MESSAGE", "4500_CLOUD_MESSAGE 区域DDNS服务器: " + ddnsAddr
                    + " 区域报警服务器: " + alarmAddr);
            return true;
        }
        if (!checkNetwork()) {
            return false;
        }
        if (!isCountrySelected()) {
            throw new RuntimeException("country not selected");
        }
        int countryValue = AppPreference.getInstance().getCountryValue();
        String centerDDNSServer = ModuleConstant.currentModule.getCenterDDNSServer();
        AndroidpnLog.logInfo("4500_CLOUD_MESSAGE", "4500_CLOUD_MESSAGE"
                + "countryValue: " + countryValue + "  centerServerAddr: " + centerDDNSServer);
        String clientVersion = CustomApplication.getInstance().versionChecker.getAppLabel() + CustomApplication.getInstance().versionChecker.getVersionName();
        NET_DVR_QUERY_COUNTRYID_COND query = new NET_DVR_QUERY_COUNTRYID_COND();
        NET_DVR_QUERY_COUNTRYID_RET result = new NET_DVR_QUERY_COUNTRYID_RET();
        byte[] serverAddrBytes = centerDDNSServer.getBytes();
        int length = minLength(query.szSvrAddr, serverAddrBytes);
        System.arraycopy(serverAddrBytes, 0, query.szSvrAddr, 0, length);
        query.wCountryID = (short) countryValue;
        byte[] clientVersionBytes = clientVersion.getBytes();
        length = minLength(query.szClientVersion, clientVersionBytes);
        System.arraycopy(clientVersionBytes, 0, query.szClientVersion, 0, length);

        if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(0, query, result)) {
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            result = null;
        } else {
            AndroidpnLog.logInfo("4500_CLOUD_MESSAGE", "4500_CLOUD_MESSAGE countryValue: " + countryValue + "  中心DDNS: "
                    + centerDDNSServer + " 区域DDNS地址: " + trimAddress(new String(result.szResolveSvrAddr))
                    + " 区域Alarm地址: " + trimAddress(new String(result.szAlarmSvrAddr)));
        }

        if (result == null) {
            return false;
        }
        ddnsAddr = trimAddress(new String(result.szResolveSvrAddr));
        alarmAddr = trimAddress(new String(result.szAlarmSvrAddr));
        SharedPreferences.Editor ddnsEditor = AppPreference.getInstance().context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        ddnsEditor.putString("region_ddns_addr", ddnsAddr);
        ddnsEditor.apply();
        SharedPreferences.Editor alarmEditor = AppPreference.getInstance().context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        alarmEditor.putString("region_alarm_addr", alarmAddr);
        alarmEditor.apply();
        AndroidpnLog.logInfo("4500_CLOUD_MESSAGE", "4500_CLOUD_MESSAGE 区域DDNS服务器: " + ddnsAddr
                + " 区域报警服务器: " + alarmAddr);
        return true;
    }

    @Override
    public final boolean isCountrySelected() {
        return AppPreference.getInstance().getCountryValue() >= 1;
    }

    private static boolean checkNetwork() {
        if (!NetStatusUtil.isNetworkConnected()) {
            AppErrorManager.getInstance().setLastError(0x15e0);
            return false;
        }
        return true;
    }

    private static int minLength(byte[] a, byte[] b) {
        int length = b.length;
        if (a.length < b.length) {
            length = a.length;
        }
        return length;
    }

    private static String trimAddress(String addr) {
        String[] split = addr.split("\u0000", 2);
        return split[0];
    }

    private static byte[] toGb2312Bytes(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public final void setCountryValue(int countryValue) {
        SharedPreferences.Editor editor = AppPreference.getInstance().context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putInt("country_value", countryValue);
        editor.apply();
    }

    @Override
    public final void loadStoredServerAddresses() {
        ddnsAddr = AppPreference.getInstance().context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("region_ddns_addr", "");
        alarmAddr = AppPreference.getInstance().context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("region_alarm_addr", "");
    }

}
