/*
 * Pairs an int type with a boolean enable flag, both tagged by ReportKey. The flag reads false
 * until it is set, and each field has plain accessors.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class DeviceSwitchInfo {

    @ReportKey(value = "type")
    private int type;
    @ReportKey(value = "enable")
    private boolean enable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
