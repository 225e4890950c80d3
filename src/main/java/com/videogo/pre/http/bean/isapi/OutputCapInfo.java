/*
 * Ranges and option sets for output settings, matching OutputInfo's fields by name, plus a method
 * option.
 */
package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

public class OutputCapInfo implements Serializable {
    public RangeResp id;
    public RangeResp name;
    public RangeResp outputModuleNo;
    public RangeResp channelNo;
    public RangeResp duration;
    public OptionResp method;
    public OptionResp linkage;
    public OptionResp related;
}
