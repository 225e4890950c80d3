/*
 * Carries one answer for the page as four plain fields with accessors and no logic; statusCode
 * starts at 0 and the strings start null until set.
 */
package com.elvoro.iVMS.ui.control.devices.config.entity;

/**
 * The device's answer to a RequestInfo, handed back to the page as JSON.
 */
public class ResponseInfo {

    /**
     * Spelled requestId here but requestID in RequestInfo, so code copying one into the other must
     * map the names by hand.
     */
    private String requestId;
    private int statusCode;
    private String statusString;
    private String data;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
