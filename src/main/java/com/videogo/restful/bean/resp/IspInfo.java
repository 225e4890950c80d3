/*
 * Holds a numeric ISP code and an external IP string behind plain getters and setters, with no
 * validation.
 */
package com.videogo.restful.bean.resp;

public class IspInfo {

    private long ispcode;
    private String externalIp;

    public String getExternalIp() {
        return externalIp;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public long getIspcode() {
        return ispcode;
    }

    public void setIspcode(long ispcode) {
        this.ispcode = ispcode;
    }

}
