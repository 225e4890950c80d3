package com.videogo.pyronix.bean;

import com.videogo.alarm.AlarmLogInfoEx;

import java.io.Serializable;

/**
 * One panel message as pushed and as stored in the pyromsg table. alarmType 1 is an alarm,
 * anything else an event; readStatus 1 once read.
 */
public class PyroMsgInfo implements Serializable {
    public int id;
    public String messageId;
    public String userName;
    public String deviceSerial;
    public String deviceName;
    public String areaName;
    public String inputName;
    public String eventDetail;
    public String eventTime;
    public int readStatus;
    public int alarmType;
    public String channelNo;
    public String sourceId;
    public int sourceType;

    /**
     * The alarm log (message type 5) that the message lists and the notification show for this
     * message.
     */
    public AlarmLogInfoEx toAlarmLog() {
        AlarmLogInfoEx log = new AlarmLogInfoEx();
        log.msgType = 5;
        log.messageId = messageId;
        log.deviceSerial = deviceSerial;
        log.deviceName = deviceName;
        log.channelNo = channelNo != null ? Integer.parseInt(channelNo) : 0;
        log.eventInfo = eventDetail;
        log.alarmName = eventDetail;
        log.alarmTime = eventTime;
        log.alarmStartTime = eventTime;
        log.readStatus = readStatus;
        log.alarmType = alarmType;
        return log;
    }

    public void fromAlarmLog(AlarmLogInfoEx log) {
        messageId = log.messageId;
        deviceSerial = log.deviceSerial;
        deviceName = log.deviceName;
        channelNo = String.valueOf(log.channelNo);
        eventDetail = log.eventInfo;
        eventTime = log.alarmTime;
        readStatus = log.readStatus;
        alarmType = log.alarmType;
    }
}
