// Stand-in for HCNetSDKJNAInstance of the device network SDK's JNA binding (not served).
// Logins go to the same stand-in device as HCNetSDK's; a configuration read gives back the bytes that a write of it
// stored.
package com.hcnetsdk.jna;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HCNetSDKJNAInstance implements HCNetSDKByJNA {
    private static final HCNetSDKJNAInstance INSTANCE = new HCNetSDKJNAInstance();

    private final Map<Integer, String> users = new HashMap<>();
    private final Map<String, byte[]> configs = new HashMap<>();

    public static HCNetSDKByJNA getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized int NET_DVR_Login_V40(Pointer loginInfo, Pointer deviceInfo) {
        NET_DVR_USER_LOGIN_INFO login = new NET_DVR_USER_LOGIN_INFO(loginInfo);
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(text(login.sDeviceAddress), login.wPort & 0xFFFF,
                text(login.sUserName), text(login.sPassword), info);
        if (userId < 0) return userId;
        users.put(userId, text(login.sDeviceAddress) + ":" + (login.wPort & 0xFFFF));
        if (deviceInfo != null) {
            NET_DVR_DEVICEINFO_V40 v40 = new NET_DVR_DEVICEINFO_V40(deviceInfo);
            v40.sSerialNumber = info.sSerialNumber.clone();
            v40.byChanNum = info.byChanNum;
            v40.byStartChan = info.byStartChan;
            v40.write();
        }
        return userId;
    }

    @Override
    public synchronized boolean NET_DVR_Logout(int userId) {
        users.remove(userId);
        return HCNetSDK.getInstance().NET_DVR_Logout_V30(userId);
    }

    @Override
    public int NET_DVR_GetLastError() {
        return HCNetSDK.getInstance().NET_DVR_GetLastError();
    }

    @Override
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Pointer out, int size, IntByReference returned) {
        if (!users.containsKey(userId) || out == null) return false;
        // The command is ignored: blocks are keyed by device address, channel and size, so two
        // commands of equal size share one stored block, whereas the SDK reads the configuration
        // that the command names.
        byte[] stored = configs.get(users.get(userId) + "/" + channel + "/" + size);
        // With nothing stored yet, the buffer is left as it was and the call still returns true.
        if (stored != null) out.write(0, stored, 0, stored.length);
        if (returned != null) returned.setValue(size);
        return true;
    }

    @Override
    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Pointer in, int size) {
        if (!users.containsKey(userId) || in == null) return false;
        configs.put(users.get(userId) + "/" + channel + "/" + size, in.getByteArray(0, size));
        return true;
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
