/*
 * Holds a sub-serial and an online-plan setting: an int switch, plus begin time, end time and
 * weekday values kept as strings. Each of the five fields carries a ReportKey whose key equals its
 * name. All reads and writes go through plain accessors with no checks.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

/**
 * The class itself carries a bare ReportKey with no value, unlike the per-field annotations that
 * each name a key.
 */
@ReportKey
public class DeviceItemExt {

    @ReportKey(value = "subSerial")
    private String subSerial;
    @ReportKey(value = "onlinePlan")
    private int onlinePlan; // 是否启用在线计划
    @ReportKey(value = "onlineTimeBegin")
    private String onlineTimeBegin; // 在线计划开始时间
    @ReportKey(value = "onlineTimeEnd")
    private String onlineTimeEnd; // 在线计划结束时间
    @ReportKey(value = "onlineWeek")
    private String onlineWeek; // 在线计划周几生效

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getOnlinePlan() {
        return onlinePlan;
    }

    public void setOnlinePlan(int onlinePlan) {
        this.onlinePlan = onlinePlan;
    }

    public String getOnlineTimeBegin() {
        return onlineTimeBegin;
    }

    public void setOnlineTimeBegin(String onlineTimeBegin) {
        this.onlineTimeBegin = onlineTimeBegin;
    }

    public String getOnlineTimeEnd() {
        return onlineTimeEnd;
    }

    public void setOnlineTimeEnd(String onlineTimeEnd) {
        this.onlineTimeEnd = onlineTimeEnd;
    }

    public String getOnlineWeek() {
        return onlineWeek;
    }

    public void setOnlineWeek(String onlineWeek) {
        this.onlineWeek = onlineWeek;
    }

}
