/*
 * Holder for one OutputResp under the field name Repeater.
 */
package com.videogo.pre.http.bean.isapi;

public class RepeaterListResp {

    public OutputResp Repeater;
}
