/*
 * Reply wrapping SirenCapResp with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class SirenCapabilityResp {

    public SirenCapResp SirenCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
