/*
 * Reply wrapping ExDevStatusDataResp with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class ExDevStatusResp {

    public ExDevStatusDataResp ExDevStatus;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
