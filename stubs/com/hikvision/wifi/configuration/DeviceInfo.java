// Stand-in for DeviceInfo of the Wi-Fi configuration SDK (not served): a device that the configuration run found.
package com.hikvision.wifi.configuration;

public class DeviceInfo {
    public enum DevceState { NOTH, WIFI, PLAT, REPORT }

    private String name;
    private String type;
    private String serialNo;
    private String ip;
    private int port;
    private DevceState state = DevceState.NOTH;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getSerialNo() { return serialNo; }

    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }

    public String getIp() { return ip; }

    public void setIp(String ip) { this.ip = ip; }

    public int getPort() { return port; }

    public void setPort(int port) { this.port = port; }

    public DevceState getState() { return state; }

    public void setState(DevceState state) { this.state = state; }
}
