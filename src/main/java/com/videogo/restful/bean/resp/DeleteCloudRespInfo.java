/*
 * Holds the outcome of deleting cloud files: a result code, a description, the IDs that failed,
 * and an error code that starts at -100.
 */
package com.videogo.restful.bean.resp;

import java.util.List;

public class DeleteCloudRespInfo {
    private int resultCode;

    private String desc;

    /**
     * Stays null until setFailids is called; the list passed in is stored as given.
     */
    private List<String> failids;
    
    /**
     * Starts at -100 rather than 0, so an instance whose setErrorCode was never called reports
     * -100.
     */
    private int errorCode = -100;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setFailids(List<String> failids) {
        this.failids = failids;
    }

    public List<String> getFailids() {
        return failids;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
