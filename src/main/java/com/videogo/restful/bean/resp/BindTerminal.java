/*
 * Response bean with three strings, signType, lastModifytime and sign, each tagged with a
 * @ReportKey equal to its field name. lastModifytime is kept as text, so no date parsing happens
 * here.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class BindTerminal {

    @ReportKey(value = "signType")
    private String signType;
    @ReportKey(value = "lastModifytime")
    private String lastModifytime;
    @ReportKey(value = "sign")
    private String sign;

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getLastModifytime() {
        return lastModifytime;
    }

    public void setLastModifytime(String lastModifytime) {
        this.lastModifytime = lastModifytime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
