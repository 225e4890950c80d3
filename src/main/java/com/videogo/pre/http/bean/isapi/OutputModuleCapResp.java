/*
 * Ranges and options that describe output module id, name, seq, related and method.
 */
package com.videogo.pre.http.bean.isapi;

public class OutputModuleCapResp {
    public RangeResp id;
    public RangeResp name;
    public RangeResp seq;
    public OptionResp related;
    public OptionResp method;
}
