/*
 * Carries one call record's id, device serial and channel, time, status codes, handler, custom
 * data, checksum, picture URL and crypt value, and moves them through a Parcel. writeToParcel and
 * the Parcel constructor write and read the same eleven values in the same order, strings with
 * writeString and numbers with writeInt, so the two must always change together.
 */
package com.videogo.pre.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/** One intercom call record; the list screens hand it and the list to the detail screen as Parcelables. */
public class CallingInfo implements Parcelable {

    /**
     * The string fields may be null; writeString and readString carry a null across a Parcel
     * unchanged.
     */
    private String callingId;
    private String deviceSerial;
    private int channelNo;
    private String callingTime;
    private int msgStatus;
    private String hanlder;
    private int callingStatus;
    private String customInfo;
    private String checksum;
    private String picUrl;
    /**
     * A raw int kept as given, like msgStatus and callingStatus; it is 0 when never set.
     */
    private int crypt;

    /**
     * Creates an empty record for the setters to fill; strings start null and ints start at 0.
     */
    public CallingInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, string, int, string, int, string,
     * int, then three strings and a final int. Swapping two reads shifts or misreads every later
     * value.
     */
    protected CallingInfo(Parcel in) {
        callingId = in.readString();
        deviceSerial = in.readString();
        channelNo = in.readInt();
        callingTime = in.readString();
        msgStatus = in.readInt();
        hanlder = in.readString();
        callingStatus = in.readInt();
        customInfo = in.readString();
        checksum = in.readString();
        picUrl = in.readString();
        crypt = in.readInt();
    }

    /**
     * flags is not used; each value is written in the order the Parcel constructor reads it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callingId);
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeString(callingTime);
        dest.writeInt(msgStatus);
        dest.writeString(hanlder);
        dest.writeInt(callingStatus);
        dest.writeString(customInfo);
        dest.writeString(checksum);
        dest.writeString(picUrl);
        dest.writeInt(crypt);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild single records and arrays of
     * them.
     */
    public static final Creator<CallingInfo> CREATOR = new Creator<CallingInfo>() {
        @Override
        public CallingInfo createFromParcel(Parcel in) {
            return new CallingInfo(in);
        }

        @Override
        public CallingInfo[] newArray(int size) {
            return new CallingInfo[size];
        }
    };

    public String getCallingId() {
        return callingId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getCallingTime() {
        return callingTime;
    }

    public void setCallingTime(String callingTime) {
        this.callingTime = callingTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getHanlder() {
        return hanlder;
    }

    public void setHanlder(String hanlder) {
        this.hanlder = hanlder;
    }

    public int getCallingStatus() {
        return callingStatus;
    }

    public void setCallingStatus(int callingStatus) {
        this.callingStatus = callingStatus;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getCrypt() {
        return crypt;
    }

    public void setCrypt(int crypt) {
        this.crypt = crypt;
    }
}
