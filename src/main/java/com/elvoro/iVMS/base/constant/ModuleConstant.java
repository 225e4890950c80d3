package com.elvoro.iVMS.base.constant;

/**
 * The build's module: which device lines the SDK is set up for, its device DNS and default
 * register mode.
 */
public class ModuleConstant {

    public enum VERSION_TYPE {
        NORMAL,
        BLUE_AND_NORMAL,
        BLUE,
        GREEN_AND_NORMAL,
        GREEN,
        BLUE_BLACK_AND_NORMAL,
        OEM3_AND_NORMAL,
        OEM3
    }

    public enum MODULE {
        DEFAULT;

        /**
         * The center device DNS server; the "ddns.center.server" system property sets it, this
         * machine by default.
         */
        public String getCenterDDNSServer() {
            return System.getProperty("ddns.center.server", "127.0.0.1");
        }
    }

    public static VERSION_TYPE versionType = VERSION_TYPE.NORMAL;
    public static HikOnlineConstant.DDNS_TYPE_ENUM ddnsType = HikOnlineConstant.DDNS_TYPE_ENUM.DDNS;
    public static DeviceConstant.REG_MODE_TYPE_ENUM defaultRegMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
    public static MODULE currentModule = MODULE.DEFAULT;
}
