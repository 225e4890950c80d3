/*
 * Request bean keyed by a device serial, with a lastTime string, a pageSize and three integer type
 * selectors, all plain fields with no checks. The four ints read 0 and the two strings read null
 * until set, so a caller must set each value it relies on.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetLeavesBySerialInfo extends BaseInfo {

    private String serial;
    /**
     * Kept as a string; nothing here checks its format.
     */
    private String lastTime;
    /**
     * No range check, so 0, negative or very large values are stored as given.
     */
    private int pageSize;
    private int queryType;
    private int senderType;
    private int leaveMessageType;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getLeaveMessageType() {
        return leaveMessageType;
    }

    public void setLeaveMessageType(int leaveMessageType) {
        this.leaveMessageType = leaveMessageType;
    }
}
