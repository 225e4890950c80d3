/*
 * Ranges and options that bound siren id, name, seq, related, method and volume.
 */
package com.videogo.pre.http.bean.isapi;

public class SirenCapResp {
    public RangeResp id;
    public RangeResp name;
    public RangeResp seq;
    public OptionResp related;
    public OptionResp method;
    public RangeResp volume;
}
