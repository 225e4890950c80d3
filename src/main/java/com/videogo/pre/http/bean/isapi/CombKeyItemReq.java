/*
 * Wraps one CombKeyReq under CombKey, as an element of RemoteCtrlInfo.CombKeyList.
 */
package com.videogo.pre.http.bean.isapi;

public class CombKeyItemReq {
    public CombKeyReq CombKey;
}
