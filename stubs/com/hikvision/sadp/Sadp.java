// Stand-in for Sadp of the LAN device search SDK (not served).
// A search reports each device that the stand-in holds (none until one is added with addDevice); activation and
// network changes act on those devices, which a search in progress then hears of as updated.
package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sadp {
    private static final Sadp INSTANCE = new Sadp();
    private static final int ERR_NOT_STARTED = 2001;
    private static final int ERR_NO_DEVICE = 2002;
    private static final int ERR_PARAMETER = 2003;

    private final List<SADP_DEVICE_INFO> devices = new ArrayList<>();
    private DeviceFindCallBack callBack;
    private int lastError;

    public static Sadp getInstance() {
        return INSTANCE;
    }

    /** Puts a device on the stand-in's network, where searches find it. */
    public synchronized void addDevice(SADP_DEVICE_INFO device) {
        devices.add(device);
    }

    public boolean SADP_Start_V30(DeviceFindCallBack findCallBack) {
        synchronized (this) {
            if (findCallBack == null) return fail(ERR_PARAMETER);
            callBack = findCallBack;
        }
        // Found devices are reported on the calling thread before this returns, unlike the real
        // SDK, which searches in the background and calls back from its own threads.
        return SADP_SendInquiry();
    }

    public boolean SADP_SendInquiry() {
        DeviceFindCallBack target;
        List<SADP_DEVICE_INFO> found;
        synchronized (this) {
            if (callBack == null) return fail(ERR_NOT_STARTED);
            target = callBack;
            found = new ArrayList<>(devices);
        }
        for (SADP_DEVICE_INFO device : found) target.fDeviceFindCallBack(device);
        return true;
    }

    public synchronized boolean SADP_Stop() {
        if (callBack == null) return fail(ERR_NOT_STARTED);
        callBack = null;
        return true;
    }

    public synchronized boolean SADP_Clearup() {
        callBack = null;
        return true;
    }

    /**
     * The interval is ignored and no inquiry is ever repeated here, unlike the real SDK, which
     * resends inquiries at this interval.
     */
    public synchronized boolean SADP_SetAutoRequestInterval(int seconds) {
        return true;
    }

    public synchronized boolean SADP_SetDeviceFilterRule(int rule, Object filter) {
        return true;
    }

    /**
     * Nothing is logged in this stub, which ignores all three arguments and returns true; the real
     * SDK writes its log files to the given directory.
     */
    public synchronized boolean SADP_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
    }

    public synchronized int SADP_GetLastError() {
        return lastError;
    }

    /** 1 when the device was not yet active and now is. */
    public synchronized int SADP_ActivateDevice(String serial, String password) {
        SADP_DEVICE_INFO device = find(serial);
        if (device == null || password == null || password.isEmpty()) {
            fail(device == null ? ERR_NO_DEVICE : ERR_PARAMETER);
            return 0;
        }
        device.byActivated = 0;
        lastError = 0;
        reportUpdate(device);
        return 1;
    }

    /** 1 when the network parameters were taken. */
    public synchronized int SADP_ModifyDeviceNetParam(String mac, String password, SADP_DEV_NET_PARAM param) {
        for (SADP_DEVICE_INFO device : devices) {
            if (text(device.szMAC).equalsIgnoreCase(mac)) {
                device.szIPv4Address = param.szIPv4Address.clone();
                device.szIPv4SubnetMask = param.szIPv4SubnetMask.clone();
                device.szIPv4Gateway = param.szIPv4Gateway.clone();
                device.dwPort = param.wPort;
                device.wHttpPort = param.wHttpPort;
                device.byDhcpEnabled = param.byDhcpEnabled;
                lastError = 0;
                reportUpdate(device);
                return 1;
            }
        }
        fail(ERR_NO_DEVICE);
        return 0;
    }

    public synchronized boolean SADP_SetDeviceConfig(String serial, int type, Object config, SADP_DEV_LOCK_INFO lockInfo) {
        SADP_DEVICE_INFO device = find(serial);
        if (device == null) return fail(ERR_NO_DEVICE);
        if (config instanceof SADP_HCPLATFORM_STATUS_INFO) {
            device.byEnableHCPlatform = ((SADP_HCPLATFORM_STATUS_INFO) config).byEnableHCPlatform;
        }
        lastError = 0;
        return true;
    }

    /** A changed device announces itself again: a search in progress gets it as an update (result 2). */
    private void reportUpdate(SADP_DEVICE_INFO device) {
        if (callBack == null) return;
        int result = device.iResult;
        device.iResult = 2;
        callBack.fDeviceFindCallBack(device);
        device.iResult = result;
    }

    private SADP_DEVICE_INFO find(String serial) {
        for (SADP_DEVICE_INFO device : devices) {
            if (serial != null && text(device.szSerialNO).equals(serial)) return device;
        }
        return null;
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(Arrays.copyOf(bytes, end), StandardCharsets.UTF_8).trim();
    }

    private boolean fail(int error) {
        lastError = error;
        return false;
    }
}
