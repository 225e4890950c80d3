/*
 * Binds a keys string to a function, with an optional, nullable output number.
 */
package com.videogo.pre.http.bean.isapi;

public class CombKeyReq {
    public String func;
    public Integer outputNo;
    public String keys;
}
