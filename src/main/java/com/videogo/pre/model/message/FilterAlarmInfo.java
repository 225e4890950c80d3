/*
 * A plain data holder for one alarm message record: 35 public fields, mostly strings and ints,
 * with no behaviour. The @Parcel annotation ties it to FilterAlarmInfo$$Parcelable, which copies
 * every field to and from a Parcel in a fixed order, so adding, removing or retyping a field here
 * needs the same change in both its write and read.
 */
package com.videogo.pre.model.message;

import org.parceler.Parcel;

@Parcel
public class FilterAlarmInfo {

    public String picUrlGroup;
    public String s_recUrl;
    public int isCloud;
    public int withTinyVideo;
    public String showHumanName;
    public int isVideo;
    public String alarmId;
    public String startTime;
    public int channelNo;
    public int crypt;
    public String analysisResult;
    public String customerInfo;
    public int channelType;
    public String remark;
    public String sampleName;
    public int preTime;
    public String customerType;
    public String picUrl;
    public String userId;
    public String alarmMessage;
    public String alarmName;
    public String alarmStartTimeStr;
    public String deviceSerial;
    public int alarmType;
    public String relationId;
    /**
     * The only boolean field; in the parcel it is stored as the int 1 or 0.
     */
    public boolean hasValueAddedService;
    public int isCheck;
    public int recState;
    public String checkSum;
    public String recUrl;
    public String alarmStartTime;
    public int delayTime;
    public String s_picUrl;
    public int analysisType;
    public int isEncrypt;
}
