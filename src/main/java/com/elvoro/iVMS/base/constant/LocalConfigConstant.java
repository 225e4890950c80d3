package com.elvoro.iVMS.base.constant;

/**
 * Wi-Fi security types, indexed by PASSWORD_ENCRYPTION_TYPE_INDEX's ordinal.
 */
public class LocalConfigConstant {

    public enum PASSWORD_ENCRYPTION_TYPE_INDEX {
        WEP,
        WPA,
        NONE
    }

    /**
     * Shown to the user.
     */
    public static final String[] ENCRYPTION_TYPE_NAMES = {"WEP", "WPA/WPA2", "NONE"};

    /**
     * The T field of a "WIFI:" QR code.
     */
    public static final String[] WIFI_SECURITY_TYPES = {"WEP", "WPA", "nopass"};
}
