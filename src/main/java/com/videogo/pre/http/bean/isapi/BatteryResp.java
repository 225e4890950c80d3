package com.videogo.pre.http.bean.isapi;

/**
 * 电池相关信息
 */
public class BatteryResp {
    // 电池电量 0-100
    public int percent;
    // 电池编号: 1 电池一，2 电池二，3 电池插座
    public int id;

    // 电池电压，-1 代表没有电池或者电压未知
    public int voltage;
}
