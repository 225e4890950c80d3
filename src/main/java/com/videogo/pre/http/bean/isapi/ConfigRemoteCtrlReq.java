/*
 * Request body that wraps a single RemoteCtrlInfo under the RemoteCtrl field.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigRemoteCtrlReq {
    public RemoteCtrlInfo RemoteCtrl;
}
