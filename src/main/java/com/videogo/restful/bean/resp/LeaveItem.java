package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

/**
 * One leave message as the server lists it (the fields that the leave message API saves, with the
 * server's state of it).
 */
public class LeaveItem {

    @ReportKey(value = "messageId")
    public String messageId;

    @ReportKey(value = "deviceSerial")
    public String deviceSerial;

    @ReportKey(value = "deviceName")
    public String deviceName;

    @ReportKey(value = "channelNo")
    public String channelNo;

    @ReportKey(value = "contentType")
    public int contentType;

    @ReportKey(value = "duration")
    public int duration;

    @ReportKey(value = "senderType")
    public int senderType;

    @ReportKey(value = "senderName")
    public String senderName;

    @ReportKey(value = "status")
    public int status;

    @ReportKey(value = "createTime")
    public String createTime;

    @ReportKey(value = "updateTime")
    public String updateTime;

    @ReportKey(value = "cloudServerUrl")
    public String cloudServerUrl;

    @ReportKey(value = "strRev")
    public String strRev;
}
