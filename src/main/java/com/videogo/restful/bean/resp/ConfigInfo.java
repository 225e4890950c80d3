/*
 * Holds a single int, clientType, tagged with a ReportKey of the same name, behind a plain getter
 * and setter.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class ConfigInfo {

    @ReportKey(value = "clientType")
    private int clientType;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
