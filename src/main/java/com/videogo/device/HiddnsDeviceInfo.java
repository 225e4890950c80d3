package com.videogo.device;

import unnamed.ReportKey;

/**
 * The device's domain on the dynamic-DNS service and how its ports are mapped (0 auto, 1 manual), as the device
 * item's "hiddnsDeviceInfo" holds it. The mapping mode is read under three names (add, port and shared port
 * screens): one key fills them all.
 */
@ReportKey
public class HiddnsDeviceInfo {
    @ReportKey("domainName")
    public String domainName;
    @ReportKey("mappingMode")
    public int mappingType;
    @ReportKey("mappingMode")
    public int mappingMode;
    @ReportKey("mappingMode")
    public int portMappingMode;
    @ReportKey("autoServerPort")
    public int autoServerPort;
    @ReportKey("autoHttpPort")
    public int autoHttpPort;
    @ReportKey("manualServerPort")
    public int manualServerPort;
    @ReportKey("manualHttpPort")
    public int manualHttpPort;
    @ReportKey("servicePort")
    public int servicePort;
    @ReportKey("httpPort")
    public int httpPort;
}
