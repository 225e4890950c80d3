package com.videogo.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class AlarmLogInfoEx {

    public String alarmId;
    public String alarmLogId;
    public String alarmName;
    public String alarmOccurTime;
    public String alarmPicUrl;
    public String alarmRecUrl;
    public String alarmRingtone;
    public String alarmStartTime;
    public int alarmState;
    public String alarmTime;
    public int alarmType;
    public String alarmTypeName;
    public String areaType;
    public String callId;
    public String channelNo;
    public String channelType;
    public String checkState;
    public String checkSum;
    public String checksum;
    public String cloudAreaId;
    public String customTypeName;
    public String customerInfo;
    public String customerType;
    public String defenceArea;
    public String delayTime;
    public String deleteStatus;
    public int devVideoFlag;
    public String deviceId;
    public String deviceName;
    public String deviceSerial;
    public String displayTime;
    public boolean encrypted;
    public String eventCode;
    public String eventInfo;
    public String eventKey;
    public int intercomType;
    public boolean isCloud;
    public boolean isEncrypt;
    public String leaveMessageType;
    public AlarmLogInfo linkedAlarm;
    public String logId;
    public String logInfo;
    public int messageCategory;
    public String messageContent;
    public String messageId;
    public String messageTime;
    public int messageType;
    public int msgType;
    public String noticeExtra;
    public String noticeParam;
    public String notificationId;
    public String notificationSound;
    public String notificationType;
    public String objectName;
    public String operationType;
    public String picUrl;
    public String picUrls;
    public String preTime;
    public String readState;
    public int readStatus;
    public String recState;
    public AlarmLogInfo relatedAlarm;
    public String relationAlarm;
    public String sampleName;
    public String sourceName;
    public String squareTitle;
    public String squareUrl;
    public int subMessageType;
    public String taskInfo;
    public String urls;

    public int getAlarmType() {
        return alarmType;
    }
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * The text that goes with the alarm: its message, or else what its type says; null where there
     * is neither.
     */
    public String getNotificationDesc(Context p0) {
        if (messageContent != null && messageContent.length() > 0) {
            return messageContent;
        }
        int textResId = AlarmType.getAlarmTypeById(alarmType).getTextResId();
        return textResId != 0 ? p0.getString(textResId) : null;
    }
    public String getSourceName() {
        return sourceName;
    }
    public void setAlarmType(int p0) {
        this.alarmType = p0;
    }
}
