// Stand-in for DeviceDiscoveryListener of the Wi-Fi configuration SDK (not served): the members that the project calls.
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
}
