/*
 * Holds the raw fields of one alarm record, all public. The alarm type is stored as an int id and
 * turned into an AlarmType only when getAlarmType is called, while linkedAlarm and relatedAlarm
 * point to other records of the same kind.
 */
package com.videogo.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class AlarmLogInfo {

    public String alarmId;
    public String alarmLogId;
    public String alarmStartTime;
    public String alarmTime;
    public int alarmType;
    public String cameraSerial;
    public int channelNo;
    public int checkState;
    public String checksum;
    public String deviceSerial;
    public boolean encrypted;
    public int flags;
    /**
     * A plain AlarmLogInfo is not Parcelable, so AlarmLogInfoEx writes these links into a parcel
     * only when they are themselves Parcelable.
     */
    public AlarmLogInfo linkedAlarm;
    public String logId;
    public String picUrl;
    public int realChannelNo;
    public AlarmLogInfo relatedAlarm;
    public String relatedSerial;

    /**
     * Looks up the AlarmType on each call; setAlarmType changes only the stored id.
     */
    public AlarmType getAlarmType() {
        return AlarmType.getAlarmTypeById(alarmType);
    }
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
    public int getRealChannelNo() {
        return realChannelNo;
    }
}
