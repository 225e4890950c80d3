package com.videogo.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The passwords (verify codes) of the devices the user entered in this run of the app, by serial.
 */
public class DevPwdUtil {

    private static final Map<String, String> PASSWORDS = new HashMap<String, String>();

    public static synchronized void savePassword(String deviceSerial, String password) {
        if (deviceSerial != null) {
            PASSWORDS.put(deviceSerial, password);
        }
    }

    /** The third value (whether the device lets the password be changed) does not change what is kept. */
    public static void savePassword(String deviceSerial, String password, Object modifiable) {
        savePassword(deviceSerial, password);
    }

    /** The password kept for the device; the context, the user and the device's ability do not change which one. */
    public static synchronized String getDevicePassword(Context context, String deviceSerial, String userName, int modifiable) {
        return deviceSerial == null ? null : PASSWORDS.get(deviceSerial);
    }
}
