/*
 * Reply wrapping ConfigCapResp as HostConfigCap, plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

public class HostConfigCapResp {

    public ConfigCapResp HostConfigCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
