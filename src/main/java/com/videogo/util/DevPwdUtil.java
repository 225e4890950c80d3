package com.videogo.util;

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
}
