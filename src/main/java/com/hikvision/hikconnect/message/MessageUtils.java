/*
 * Copies one FilterAlarmInfo into a new AlarmLogInfoEx field by field, taking the display name
 * from the local camera and device lookups; translateObject is the same conversion under another
 * name.
 */
package com.hikvision.hikconnect.message;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.message.FilterAlarmInfo;

import unnamed.CameraManager;
import unnamed.DeviceManager2;

/**
 * Turns the alarms of a filtered message query into the alarm log items that the message lists
 * show.
 */
public class MessageUtils {

    public static AlarmLogInfoEx toAlarmLogInfo(FilterAlarmInfo info) {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.alarmId = info.alarmId;
        // The log id reuses the alarm id, and the start-time string fills all three time fields
        // below.
        alarm.logId = info.alarmId;
        alarm.alarmName = info.alarmName;
        alarm.alarmType = info.alarmType;
        alarm.alarmStartTime = info.alarmStartTime;
        alarm.alarmOccurTime = info.alarmStartTimeStr;
        alarm.alarmTime = info.alarmStartTimeStr;
        alarm.displayTime = info.alarmStartTimeStr;
        alarm.deviceSerial = info.deviceSerial;
        alarm.channelNo = info.channelNo;
        CameraInfoEx camera = CameraManager.getInstance().findCamera(info.deviceSerial, info.channelNo);
        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(info.deviceSerial);
        // Takes the name of the camera with that serial and channel first, then the device's name,
        // and otherwise leaves it null.
        alarm.deviceName = camera != null ? camera.getCameraName() : device != null ? device.getDeviceName() : null;
        alarm.channelType = String.valueOf(info.channelType);
        alarm.alarmPicUrl = info.picUrl;
        alarm.picUrl = info.picUrl;
        // The group is a semicolon-separated list, e.g. "a.jpg;b.jpg" becomes two URLs; a null
        // group stays null.
        alarm.picUrls = info.picUrlGroup == null ? null : info.picUrlGroup.split(";");
        alarm.alarmRecUrl = info.recUrl;
        alarm.recState = info.recState;
        alarm.preTime = info.preTime;
        alarm.delayTime = info.delayTime;
        alarm.checkSum = info.checkSum;
        // Integer flags become booleans: only 1 gives true, so 0 or any other value gives false.
        alarm.isEncrypt = info.isEncrypt == 1;
        alarm.encrypted = info.crypt == 1;
        alarm.isCloud = info.isCloud == 1;
        alarm.customerInfo = info.customerInfo;
        alarm.customerType = info.customerType;
        alarm.sampleName = info.sampleName;
        alarm.relationAlarm = info.relationId;
        alarm.messageContent = info.alarmMessage;
        alarm.readStatus = info.isCheck;
        return alarm;
    }

    public static AlarmLogInfoEx translateObject(FilterAlarmInfo info) {
        return toAlarmLogInfo(info);
    }
}
