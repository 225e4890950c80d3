/*
 * Extends an alarm record with display and message fields, and makes the whole record Parcelable
 * so it can be passed between Android components. writeToParcel and the Parcel constructor handle
 * all 66 fields, the 18 inherited and the 48 declared here, in the same order, and CREATOR
 * rebuilds a record from a parcel. getNotificationDesc picks the text to show for the alarm from
 * its message or its type.
 */
package com.videogo.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class AlarmLogInfoEx extends AlarmLogInfo implements android.os.Parcelable {

    public String alarmName;
    public String alarmOccurTime;
    public String alarmPicUrl;
    public String alarmRecUrl;
    public String alarmRingtone;
    public int alarmState;
    public String alarmTypeName;
    public int areaType;
    public String channelType;
    /**
     * Distinct from the inherited checksum field; both are written and read in their own places in
     * the parcel.
     */
    public String checkSum;
    public String cloudAreaId;
    public String customTypeName;
    public String customerInfo;
    public String customerType;
    public String defenceArea;
    public int delayTime;
    public int deleteStatus;
    public int devVideoFlag;
    public String deviceName;
    public String displayTime;
    public int eventCode;
    public String eventInfo;
    public String eventKey;
    public int intercomType;
    public boolean isCloud;
    public boolean isEncrypt;
    public int leaveMessageType;
    public String logInfo;
    public int messageCategory;
    public String messageContent;
    public String messageId;
    public int msgType;
    public String noticeExtra;
    public String noticeParam;
    public String notificationSound;
    public String objectName;
    /**
     * picUrls and urls are plain String arrays, written and read as whole arrays.
     */
    public String[] picUrls;
    public int preTime;
    public int readState;
    /**
     * readState and readStatus are separate fields, each carried through the parcel on its own.
     */
    public int readStatus;
    public int recState;
    public String relationAlarm;
    public String sampleName;
    public String sourceName;
    public String squareTitle;
    public String squareUrl;
    public String taskInfo;
    public String[] urls;

    public String getDeviceName() {
        return deviceName;
    }
    /**
     * The text that goes with the alarm: its message, or else what its type says; null where there
     * is neither.
     */
    public String getNotificationDesc(Context context) {
        // A null or empty message falls through to the type's text, so an empty messageContent
        // does not hide the type description.
        if (messageContent != null && messageContent.length() > 0) {
            return messageContent;
        }
        // A text resource id of 0 means the type has no text, and then the result is null; the
        // context is used only in this branch.
        int textResId = AlarmType.getAlarmTypeById(alarmType).getTextResId();
        return textResId != 0 ? context.getString(textResId) : null;
    }
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Public no-argument constructor, used to build a record field by field, as opposed to the
     * constructor that reads from a parcel.
     */
    public AlarmLogInfoEx() {
    }

    /** Reads what writeToParcel wrote, in the same order. */
    protected AlarmLogInfoEx(android.os.Parcel in) {
        // readValue reads the type tag written by writeValue, so the steps must follow
        // writeToParcel exactly; one step out of order shifts every later field and breaks a cast.
        alarmId = (String) in.readValue(null);
        alarmLogId = (String) in.readValue(null);
        alarmStartTime = (String) in.readValue(null);
        alarmTime = (String) in.readValue(null);
        // writeValue boxes an int field into a non-null Integer, so unboxing this cast gets the
        // value back.
        alarmType = (Integer) in.readValue(null);
        cameraSerial = (String) in.readValue(null);
        channelNo = (Integer) in.readValue(null);
        checkState = (Integer) in.readValue(null);
        checksum = (String) in.readValue(null);
        deviceSerial = (String) in.readValue(null);
        // Boolean fields round-trip the same way as the ints, through a boxed Boolean.
        encrypted = (Boolean) in.readValue(null);
        flags = (Integer) in.readValue(null);
        // A Parcelable value needs a class loader that can find its class, so the loader of
        // AlarmLogInfoEx is passed; a null written for a non-Parcelable link reads back as null.
        linkedAlarm = (AlarmLogInfo) in.readValue(AlarmLogInfoEx.class.getClassLoader());
        logId = (String) in.readValue(null);
        picUrl = (String) in.readValue(null);
        realChannelNo = (Integer) in.readValue(null);
        relatedAlarm = (AlarmLogInfo) in.readValue(AlarmLogInfoEx.class.getClassLoader());
        relatedSerial = (String) in.readValue(null);
        alarmName = (String) in.readValue(null);
        alarmOccurTime = (String) in.readValue(null);
        alarmPicUrl = (String) in.readValue(null);
        alarmRecUrl = (String) in.readValue(null);
        alarmRingtone = (String) in.readValue(null);
        alarmState = (Integer) in.readValue(null);
        alarmTypeName = (String) in.readValue(null);
        areaType = (Integer) in.readValue(null);
        channelType = (String) in.readValue(null);
        checkSum = (String) in.readValue(null);
        cloudAreaId = (String) in.readValue(null);
        customTypeName = (String) in.readValue(null);
        customerInfo = (String) in.readValue(null);
        customerType = (String) in.readValue(null);
        defenceArea = (String) in.readValue(null);
        delayTime = (Integer) in.readValue(null);
        deleteStatus = (Integer) in.readValue(null);
        devVideoFlag = (Integer) in.readValue(null);
        deviceName = (String) in.readValue(null);
        displayTime = (String) in.readValue(null);
        eventCode = (Integer) in.readValue(null);
        eventInfo = (String) in.readValue(null);
        eventKey = (String) in.readValue(null);
        intercomType = (Integer) in.readValue(null);
        isCloud = (Boolean) in.readValue(null);
        isEncrypt = (Boolean) in.readValue(null);
        leaveMessageType = (Integer) in.readValue(null);
        logInfo = (String) in.readValue(null);
        messageCategory = (Integer) in.readValue(null);
        messageContent = (String) in.readValue(null);
        messageId = (String) in.readValue(null);
        msgType = (Integer) in.readValue(null);
        noticeExtra = (String) in.readValue(null);
        noticeParam = (String) in.readValue(null);
        notificationSound = (String) in.readValue(null);
        objectName = (String) in.readValue(null);
        // String arrays keep their own type tag, so no class loader is needed here.
        picUrls = (String[]) in.readValue(null);
        preTime = (Integer) in.readValue(null);
        readState = (Integer) in.readValue(null);
        readStatus = (Integer) in.readValue(null);
        recState = (Integer) in.readValue(null);
        relationAlarm = (String) in.readValue(null);
        sampleName = (String) in.readValue(null);
        sourceName = (String) in.readValue(null);
        squareTitle = (String) in.readValue(null);
        squareUrl = (String) in.readValue(null);
        taskInfo = (String) in.readValue(null);
        urls = (String[]) in.readValue(null);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(alarmId);
        dest.writeValue(alarmLogId);
        dest.writeValue(alarmStartTime);
        dest.writeValue(alarmTime);
        dest.writeValue(alarmType);
        dest.writeValue(cameraSerial);
        dest.writeValue(channelNo);
        dest.writeValue(checkState);
        dest.writeValue(checksum);
        dest.writeValue(deviceSerial);
        dest.writeValue(encrypted);
        // The parameter flags hides the inherited field, so this.flags is needed to write the
        // record's own flags rather than the parcel flags.
        dest.writeValue(this.flags);
        // A link that is not Parcelable cannot be written, so null is written in its place and the
        // link is lost after the round trip.
        dest.writeValue(linkedAlarm instanceof android.os.Parcelable ? linkedAlarm : null);
        dest.writeValue(logId);
        dest.writeValue(picUrl);
        dest.writeValue(realChannelNo);
        dest.writeValue(relatedAlarm instanceof android.os.Parcelable ? relatedAlarm : null);
        dest.writeValue(relatedSerial);
        dest.writeValue(alarmName);
        dest.writeValue(alarmOccurTime);
        dest.writeValue(alarmPicUrl);
        dest.writeValue(alarmRecUrl);
        dest.writeValue(alarmRingtone);
        dest.writeValue(alarmState);
        dest.writeValue(alarmTypeName);
        dest.writeValue(areaType);
        dest.writeValue(channelType);
        dest.writeValue(checkSum);
        dest.writeValue(cloudAreaId);
        dest.writeValue(customTypeName);
        dest.writeValue(customerInfo);
        dest.writeValue(customerType);
        dest.writeValue(defenceArea);
        dest.writeValue(delayTime);
        dest.writeValue(deleteStatus);
        dest.writeValue(devVideoFlag);
        dest.writeValue(deviceName);
        dest.writeValue(displayTime);
        dest.writeValue(eventCode);
        dest.writeValue(eventInfo);
        dest.writeValue(eventKey);
        dest.writeValue(intercomType);
        dest.writeValue(isCloud);
        dest.writeValue(isEncrypt);
        dest.writeValue(leaveMessageType);
        dest.writeValue(logInfo);
        dest.writeValue(messageCategory);
        dest.writeValue(messageContent);
        dest.writeValue(messageId);
        dest.writeValue(msgType);
        dest.writeValue(noticeExtra);
        dest.writeValue(noticeParam);
        dest.writeValue(notificationSound);
        dest.writeValue(objectName);
        // A null array is written as null and reads back as null.
        dest.writeValue(picUrls);
        dest.writeValue(preTime);
        dest.writeValue(readState);
        dest.writeValue(readStatus);
        dest.writeValue(recState);
        dest.writeValue(relationAlarm);
        dest.writeValue(sampleName);
        dest.writeValue(sourceName);
        dest.writeValue(squareTitle);
        dest.writeValue(squareUrl);
        dest.writeValue(taskInfo);
        dest.writeValue(urls);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<AlarmLogInfoEx> CREATOR = new Creator<AlarmLogInfoEx>() {
        @Override
        public AlarmLogInfoEx createFromParcel(android.os.Parcel in) {
            return new AlarmLogInfoEx(in);
        }

        @Override
        public AlarmLogInfoEx[] newArray(int size) {
            // Returns an array whose slots are all null; the caller fills it.
            return new AlarmLogInfoEx[size];
        }
    };
}
