// Stand-in for UdpClient of the Wi-Fi configuration SDK (not served).
// A configuration run lasts until it is stopped or its time is up; it sends nothing, the SDK's wire format not being
// known here.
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
}
