package com.videogo.constant;

import com.videogo.data.constant.ServerAddressManager;

/**
 * Build options: what this build of the app shows and allows. The standard build.
 */
public class Config {
    public static final boolean IS_STANDARD = true;
    public static final boolean IS_OEM = false;
    public static final boolean IS_CUSTOM_BUILD = false;
    public static final boolean IS_CUSTOM_VERSION = false;
    public static final boolean IS_PRIVATE_CLOUD = false;
    public static final boolean LIMITED_BUILD = false;
    /** a debug build (this one is a release build) */
    public static final boolean DEBUG = false;
    /** the build for the mainland servers (this one is not) */
    public static boolean isMainland = false;
    public static final boolean ALLOW_DEVICE_UPDATE = true;
    public static boolean ENABLED = true;
    public static boolean MODIFY_EMAIL_MOBILE_ENABLED = true;
    public static boolean SHOW_SERVICE_AGREEMENT = true;
    public static boolean evbezaHidden = false;
    public static boolean HIDE_OBLATIX_DOORBELL = false;
    public static boolean hideLegalInfo = false;
    public static boolean instructionDisabled = false;
    /**
     * The hosts the app's own servers answer under; a host matches where it contains one of them.
     * The setting videogo.server.domains (comma-separated) names them; by default the server host.
     */
    public static String[] SERVER_DOMAINS = System.getProperty("videogo.server.domains",
            ServerAddressManager.SERVER_HOST.split(":")[0]).split(",");
    /** The hosts whose certificates are trusted besides the system's (setting videogo.trusted.hosts). */
    public static String[] TRUSTED_HOSTS = System.getProperty("videogo.trusted.hosts",
            ServerAddressManager.SERVER_HOST.split(":")[0]).split(",");
    /** The area ids whose sign-in goes through the domain list (setting videogo.weak.areas, comma-separated; none by default). */
    public static final java.util.List<Integer> WEAK_LOGIN_AREAS = new java.util.ArrayList<Integer>();
    static {
        for (String area : System.getProperty("videogo.weak.areas", "").split(",")) {
            if (!area.trim().isEmpty()) WEAK_LOGIN_AREAS.add(Integer.valueOf(area.trim()));
        }
    }
}
