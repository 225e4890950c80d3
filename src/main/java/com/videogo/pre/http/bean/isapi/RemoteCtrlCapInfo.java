/*
 * Ranges and option sets that constrain remote controller settings, covering key selection, key
 * combinations, output number, function and rights.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * 遥控器相关能力
 */
public class RemoteCtrlCapInfo {
    public RangeResp id;
    public RangeResp name;
    public RangeResp seq;
    public OptionResp method;
    public OptionResp enabled;
    public OptionResp factory;
    public OptionResp selKey;
    public OptionResp combKey;
    public RangeResp outputNo;
    public OptionResp func;
    public OptionResp right;
}
