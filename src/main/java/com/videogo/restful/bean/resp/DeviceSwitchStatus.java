/*
 * Pairs an int type with an int status, both tagged by ReportKey. Unlike the switch-info bean, the
 * state here is an int and not a boolean.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class DeviceSwitchStatus {

    @ReportKey(value = "type")
    private int type;
    @ReportKey(value = "status")
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
