package com.videogo.pre.http.core;

/**
 * The addresses that some requests use instead of the server address: the W2S router on its own
 * Wi-Fi and the public firmware list. Each is a setting (a system property) so that a run can point
 * it at another host.
 */
public final class FixedAddresses {

    public static String routerLocalAddress = System.getProperty("videogo.router.local", "http://192.168.7.1");

    public static String routerDomainAddress = System.getProperty("videogo.router.domain", "http://wifi.router.example");

    public static String deviceUpdateListUrl = System.getProperty("videogo.device.update.list",
            "http://devpic.example/public/DeviceUpdate/DeviceUpdate_App.txt");

    private FixedAddresses() {
    }
}
