// Stand-in for UdpClient of the Wi-Fi configuration SDK's UDP client (not served): the members that the project calls.
package com.hikvision.wifi.UdpClient;

public class UdpClient {
}
