/*
 * Holds two Strings, a type and a fuzzyContact value, each tagged by a ReportKey of its own name.
 * Type is a String here, unlike the int type fields of the switch beans.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class SmsRespInfo {

    @ReportKey(value = "type")
    private String type;
    @ReportKey(value = "fuzzyContact")
    private String fuzzyContact;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }
}
