package com.videogo.pre.model.device.doorbell;

import java.io.Serializable;

public class CallerInfo implements Serializable {

    public int devType;
    public String callId;
    public int buildingNo;
    public int devNo;
    public int floorNo;
    public int unitNo;
    public int zoneNo;
    /** How many locks the door station opens: 0, 1 or 2; -1 unknown (the device type decides). */
    public int lockNum = -1;
    private String alarmOccurTime;

    public String getAlarmOccurTime() {
        return alarmOccurTime;
    }

    public void setAlarmOccurTime(String alarmOccurTime) {
        this.alarmOccurTime = alarmOccurTime;
    }
}
