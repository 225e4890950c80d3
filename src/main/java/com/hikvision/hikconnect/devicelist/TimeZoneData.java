package com.hikvision.hikconnect.devicelist;

import java.io.Serializable;

/**
 * One time zone a device can be set to: its code on the device, the text shown and sent for it
 * (such as "GMT+08:00") and whether daylight saving time can be switched on in it.
 */
public class TimeZoneData implements Serializable {
    private int tzCode;
    private String tzValue;
    private boolean enableSum;

    public TimeZoneData(int tzCode, String tzValue, boolean enableSum) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.enableSum = enableSum;
    }

    public int getTzCode() {
        return tzCode;
    }

    public String getTzValue() {
        return tzValue;
    }

    public boolean isEnableSum() {
        return enableSum;
    }
}
