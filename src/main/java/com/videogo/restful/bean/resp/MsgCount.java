package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

/**
 * The server's unread message counts ("/api/message/unreadCount"): alarms and leave messages.
 */
public class MsgCount {

    @ReportKey(value = "alarmCount")
    public int alarmCount;

    @ReportKey(value = "leaveCount")
    public int leaveCount;
}
