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
    private String alarmOccurTime;

    public String getAlarmOccurTime() {
        return alarmOccurTime;
    }

    public void setAlarmOccurTime(String alarmOccurTime) {
        this.alarmOccurTime = alarmOccurTime;
    }
}
