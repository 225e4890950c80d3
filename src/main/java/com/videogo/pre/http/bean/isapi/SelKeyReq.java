/*
 * Binds one key number to a function and an optional output number; both Integers may be null.
 */
package com.videogo.pre.http.bean.isapi;

public class SelKeyReq {
    public String func;
    public Integer key;
    public Integer outputNo;
}
