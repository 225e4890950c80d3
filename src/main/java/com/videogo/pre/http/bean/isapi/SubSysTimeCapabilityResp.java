/*
 * Reply wrapping SubSysTimeCapResp with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class SubSysTimeCapabilityResp {

    public SubSysTimeCapResp SubSysTimeCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
