/*
 * Response bean pairing a serial string with an int status, each tagged with a @ReportKey equal to
 * its field name; status reads 0 until set.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class CameraGroupDefenceStatus {

    @ReportKey(value = "serial")
    private String serial;
    @ReportKey(value = "status")
    private int status;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
