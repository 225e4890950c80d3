/*
 * Holds a QR-code Wi-Fi support flag, a comma-separated model list and a URL. isSupportQrCode
 * checks a model against that list by splitting it with getQrCodeWifiModelsList and scanning the
 * pieces.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class DeviceModelConfig {

    @ReportKey(value = "supportQrcodeWifi")
    private boolean supportQrcodeWifi;
    @ReportKey(value = "supportQrcodeWifiModels")
    private String supportQrcodeWifiModels; // comma-separated model list
    @ReportKey(value = "devicePreUrl")
    private String devicePreUrl;

    public void setSupportQrcodeWifi(boolean supportQrcodeWifi) {
        this.supportQrcodeWifi = supportQrcodeWifi;
    }

    public boolean isSupportQrcodeWifi() {
        return supportQrcodeWifi;
    }

    public void setSupportQrcodeWifiModels(String supportQrcodeWifiModels) {
        this.supportQrcodeWifiModels = supportQrcodeWifiModels;
    }

    public String getSupportQrcodeWifiModels() {
        return supportQrcodeWifiModels;
    }

    /**
     * Returns null, not an empty array, when the list is null or empty, so callers must test for
     * null. String.split drops trailing empty pieces, so "A1,B2," gives two entries.
     */
    public String[] getQrCodeWifiModelsList() {
        if (supportQrcodeWifiModels == null || supportQrcodeWifiModels.equals("")) {
            return null;
        }
        return supportQrcodeWifiModels.split(",");
    }

    /**
     * Matches by substring, not by equality: with the list "A1,B2" the model "B" returns true,
     * because "B2".indexOf("B") is 0. It returns false when the list is null or empty. The
     * supportQrcodeWifi flag is not consulted.
     */
    public boolean isSupportQrCode(String model) {
        String[] supportIps = getQrCodeWifiModelsList();
        if (supportIps == null) {
            return false;
        }
        for (String supportIp : supportIps) {
            if (supportIp.indexOf(model) != -1) {
                return true;
            }
        }
        return false;
    }

    public String getDevicePreUrl() {
        return devicePreUrl;
    }

    public void setDevicePreUrl(String devicePreUrl) {
        this.devicePreUrl = devicePreUrl;
    }
}
