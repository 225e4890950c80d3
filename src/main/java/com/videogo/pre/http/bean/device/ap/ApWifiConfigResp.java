/*
 * Result of a Wi-Fi config request; statusCode has no default, so it stays 0 until set.
 */
package com.videogo.pre.http.bean.device.ap;

public class ApWifiConfigResp {

    public int statusCode; //1 OK，表示成功（参见状态码）
    public String statusString;
    public String subStatusCode;
    public String requestURL;
    public int errorCode;  //错误码，扩展字段，仅用于返回错误码或错误信息
    public String errorMsg;
}
