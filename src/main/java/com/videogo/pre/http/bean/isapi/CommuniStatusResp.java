/*
 * Connection status: wired, wifi, mobile and flow strings, plus wifiSignal and mobileSignal ints.
 */
package com.videogo.pre.http.bean.isapi;

public class CommuniStatusResp {

    public String wired;
    public String wifi;
    public int wifiSignal;
    public String mobile;
    public int mobileSignal;
    public String flow;
}
