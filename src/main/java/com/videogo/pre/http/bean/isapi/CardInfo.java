package com.videogo.pre.http.bean.isapi;

/**
 * 定义读卡器相关属性
 */
public class CardInfo {
    // 读卡器唯一标识
    public int id;

    // 读卡器名称
    public String name;

    // 读卡器编号
    public String seq;

    // 读卡器是否启用
    public boolean enabled;
}
