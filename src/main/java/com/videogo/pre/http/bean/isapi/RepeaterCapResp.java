/*
 * Repeater capability: a RangeResp bounding id, plus a name string.
 */
package com.videogo.pre.http.bean.isapi;

public class RepeaterCapResp {

    public RangeResp id;
    public String name;
}
