/*
 * Request bean with an int request type, an int status and a device serial; both ints read 0 until
 * set, and no value range is checked here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class NotifySwitch extends BaseInfo {

    private int reqType;
    private int status;
    private String serial;

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
