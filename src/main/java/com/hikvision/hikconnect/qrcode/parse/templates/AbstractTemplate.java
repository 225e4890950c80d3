package com.hikvision.hikconnect.qrcode.parse.templates;

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult;

import java.util.List;

/**
 * One layout of a device QR label. The label's text comes split into lines: a first line naming
 * the maker, then the serial number, the verify code, the model (with "/version" or " version"
 * after it) and the MAC or IP address, as far as the label goes.
 */
public abstract class AbstractTemplate {

    /**
     * @return the label's fields, or null when the lines don't have this template's layout
     */
    public abstract QrCodeResult parseContent(List<String> lines);

    /** The model without the version that may follow it after "/" or a space. */
    protected static String trimDeviceType(String type) {
        String deviceType = type.trim();
        if (deviceType.indexOf("/") > 0) {
            deviceType = deviceType.substring(0, deviceType.indexOf("/"));
        }
        if (deviceType.indexOf(" ") > 0) {
            deviceType = deviceType.substring(0, deviceType.indexOf(" "));
        }
        return deviceType;
    }
}
