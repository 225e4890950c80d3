/*
 * Wraps one CardInfo under the name Card, plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigCardInfo {

    public CardInfo Card;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
