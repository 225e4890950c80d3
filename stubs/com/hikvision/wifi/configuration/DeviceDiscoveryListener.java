// Stand-in for DeviceDiscoveryListener of the Wi-Fi configuration SDK (not served).
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
    void onDeviceFound(DeviceInfo info);

    void onDeviceLost(DeviceInfo info);

    void onError(String message, int errorCode);
}
