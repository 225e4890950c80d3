package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

/**
 * The account's unread message counts as the server gives them: the total, and its alarm and
 * leave-message parts.
 */
public class MsgCount {

    @ReportKey("totalCount")
    private int totalCount;

    @ReportKey("alarmCount")
    private int alarmCount;

    @ReportKey("leaveCount")
    private int leaveCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }
}
