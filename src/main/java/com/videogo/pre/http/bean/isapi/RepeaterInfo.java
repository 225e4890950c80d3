package com.videogo.pre.http.bean.isapi;

/**
 * Repeater settings; related is the device's flag, passed through unchanged.
 */
public class RepeaterInfo {
    public int id;
    public String name;
    public String seq;
    public boolean related;
}
