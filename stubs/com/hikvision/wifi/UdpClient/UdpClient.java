// Stand-in for UdpClient of the Wi-Fi configuration SDK (not served).
// A configuration run sends the network's name and key to the devices near the phone, which the cloud platform's device
// side (the setting videogo.server) stands for, the SDK's wire format not being known here; it lasts until it is stopped
// or its time is up.
package com.hikvision.wifi.UdpClient;

public class UdpClient {
    private static final UdpClient INSTANCE = new UdpClient();
    private boolean running;

    public static UdpClient getInstance() {
        return INSTANCE;
    }

    public synchronized void config(String maskIpAddress, int timeoutMillis, String ssid, String password, int cycles,
                                    int secondInterval, int frameInterval, int value1Min, int value1Max, int value2Min,
                                    int value2Max, int table1WaitMin, int table1WaitMax, int table2WaitMin, int table2WaitMax) {
        running = true;
        send(ssid, password);
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            for (long left; running && (left = end - System.currentTimeMillis()) > 0; ) wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            running = false;
        }
    }

    public synchronized void stop() {
        running = false;
        notifyAll();
    }

    private static void send(String ssid, String password) {
        if (System.getProperty("videogo.server") == null) return;
        try {
            java.net.URL url = new java.net.URL("http://" + System.getProperty("videogo.server")
                    + "/api/device/wifi/config?ssid=" + java.net.URLEncoder.encode(ssid, "UTF-8")
                    + "&password=" + java.net.URLEncoder.encode(password, "UTF-8"));
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            // no device heard it
        }
    }
}
