package com.videogo.data.constant;

import android.text.TextUtils;

/**
 * The addresses of the app's servers. The server host is a setting: the system property
 * videogo.server (host[:port], this machine by default). The areas whose servers the app knows
 * without asking the global server are the DomainEnum entries; their domains need no request.
 */
public class ServerAddressManager {

    /** Host (and port) of the global server; the setting videogo.server points it elsewhere. */
    public static final String SERVER_HOST = System.getProperty("videogo.server", "localhost");

    public static final ServerAddressManager instance = new ServerAddressManager();

    /**
     * The areas whose server domain is known here. LOCAL is the area of the setting
     * videogo.server.area (none by default), served by the global server's host.
     */
    public enum DomainEnum {
        LOCAL(Integer.getInteger("videogo.server.area", -1), SERVER_HOST, Boolean.getBoolean("videogo.server.dev"));

        public final int areaId;
        public final String domain;
        public final boolean dev;

        DomainEnum(int areaId, String domain, boolean dev) {
            this.areaId = areaId;
            this.domain = domain;
            this.dev = dev;
        }

        public static DomainEnum valueOf(int areaId) {
            for (DomainEnum item : values()) {
                if (item.areaId == areaId) {
                    return item;
                }
            }
            return null;
        }

        /** The area's domain (host), or defaultDomain for an area not listed here. */
        public static String getDomain(int areaId, String defaultDomain) {
            DomainEnum item = valueOf(areaId);
            return item != null ? item.domain : defaultDomain;
        }
    }

    /** True where the area's domains are known here, so no request asks the server for them. */
    public boolean isLocalArea(int areaId) {
        return DomainEnum.valueOf(areaId) != null;
    }

    /** The area's API domain (host). */
    public String getDomain(int areaId) {
        return DomainEnum.getDomain(areaId, SERVER_HOST);
    }

    /** The area's web address. */
    public String getHttpDomain(int areaId) {
        return "https://" + getDomain(areaId);
    }

    /** True for an area that is a development environment. */
    public static boolean isDevArea(int areaId) {
        DomainEnum item = DomainEnum.valueOf(areaId);
        return item != null && item.dev;
    }

    /**
     * The server's base address: the global server's, or the domain given (the area's API domain
     * when it is known); https or http.
     */
    public static String getServerAddress(boolean global, boolean https, String domain) {
        if (!global && !TextUtils.isEmpty(domain) && !"null".equals(domain)) {
            return domain.startsWith("http") ? domain : (https ? "https://" : "http://") + domain;
        }
        return (https ? "https://" : "http://") + SERVER_HOST;
    }

    public static String getServerAddress(boolean global, boolean https) {
        return getServerAddress(global, https, null);
    }

    public static String getApiDomain(boolean global, boolean https) {
        return getServerAddress(global, https);
    }

    public static String getWebDomain() {
        return getServerAddress(true, true);
    }

    public static String getDefaultServerAddress() {
        return getServerAddress(true, true);
    }
}
