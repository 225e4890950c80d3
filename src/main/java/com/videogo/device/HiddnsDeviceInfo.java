package com.videogo.device;

/**
 * The device's domain on the dynamic-DNS service and how its ports are mapped (0 auto, 1 manual).
 */
public class HiddnsDeviceInfo {
    public String domainName;
    public int mappingType;
    public int mappingMode;
    public int portMappingMode;
    public int autoServerPort;
    public int autoHttpPort;
    public int manualServerPort;
    public int manualHttpPort;
    public int servicePort;
    public int httpPort;
}
