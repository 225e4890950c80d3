/*
 * Wraps one RemoteCtrlInfo as RemoteCtrl, plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigRemoteCtrlInfo {

    public RemoteCtrlInfo RemoteCtrl;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
