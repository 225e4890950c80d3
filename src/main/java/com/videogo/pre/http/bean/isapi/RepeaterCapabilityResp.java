/*
 * Reply wrapping RepeaterCapResp with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class RepeaterCapabilityResp {

    public RepeaterCapResp RepeaterCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
