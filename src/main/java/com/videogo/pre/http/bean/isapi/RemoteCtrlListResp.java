/*
 * Reply listing ConfigRemoteCtrlInfo entries plus statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class RemoteCtrlListResp {

    public List<ConfigRemoteCtrlInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
