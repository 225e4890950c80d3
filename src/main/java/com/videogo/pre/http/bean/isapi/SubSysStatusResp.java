/*
 * Subsystem status: an int id, an arming string and an alarm flag.
 */
package com.videogo.pre.http.bean.isapi;

public class SubSysStatusResp {

    public int id;
    public String arming;
    public boolean alarm;
}
