/*
 * Reply wrapping one CardCapInfo with statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

public class CardCapResp {

    public CardCapInfo CardCap;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
