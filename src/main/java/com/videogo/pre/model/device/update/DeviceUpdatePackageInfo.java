/*
 * Describes one firmware update package: its description, version string, size, firmware code,
 * download URL, the local file name it is stored under, and an md5 string. Every value is stored
 * as given, with no checks. packageSize is an int, so it cannot hold a size above 2147483647, and
 * the md5 text is kept as received rather than computed here.
 */
package com.videogo.pre.model.device.update;

public class DeviceUpdatePackageInfo {

    private String desc;
    private String version;
    private int packageSize;
    private String firmwareCode;
    private String packageUrl;
    private String localFileName;
    private String md5;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
