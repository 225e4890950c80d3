package com.videogo.pre.http.bean.isapi;

/**
 * 定义读卡器相关能力
 */
public class CardCapInfo {
    // 读卡器唯一标识，[0,100]
    public RangeResp id;

    // 读卡器名称，[0,32]
    public RangeResp name;

    // 读卡器编号，[0,100]
    public RangeResp seq;

    // 读卡器是否启用
    public OptionResp enabled;
}
