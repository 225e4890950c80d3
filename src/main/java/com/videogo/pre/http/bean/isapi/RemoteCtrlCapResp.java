/*
 * Reply wrapping RemoteCtrlCapInfo with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class RemoteCtrlCapResp {

    public RemoteCtrlCapInfo RemoteCtrlCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
