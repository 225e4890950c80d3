/*
 * Unannotated status fields; statusCode starts at 1 and errorCode at 0 unless set.
 */
package com.videogo.pre.http.bean.isapi;

public class BaseResponseStatusResp {
    public String requestURL;
    public int statusCode = 1;
    public String statusString;
    public String subStatusCode;
    public int errorCode;
    public String errorMsg;
}
