/*
 * Reply wrapping CommuniStatusResp with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class CommunicationResp {

    public CommuniStatusResp CommuniStatus;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
