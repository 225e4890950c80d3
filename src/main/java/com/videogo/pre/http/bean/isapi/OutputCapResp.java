/*
 * Reply wrapping OutputCapInfo as OutputCap, plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

public class OutputCapResp {

    public OutputCapInfo OutputCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
