/*
 * Reply wrapping OutputModuleCapResp with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class OutputModuleCapabilityResp {

    public OutputModuleCapResp OutputModuleCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
