/*
 * Wraps one SelKeyReq under SelKey, as an element of RemoteCtrlInfo.SelKeyList.
 */
package com.videogo.pre.http.bean.isapi;

public class SelKeyItemReq {
    public SelKeyReq SelKey;
}
