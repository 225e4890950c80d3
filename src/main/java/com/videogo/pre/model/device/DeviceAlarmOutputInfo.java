/*
 * Holds one alarm output's number, enable flag, open flag and name, and moves them through a
 * Parcel. Only open and name have setters, so the number and the enable flag stay as the
 * constructor or the Parcel set them.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的一路报警输出
 */
public class DeviceAlarmOutputInfo implements Parcelable {

    private int alarmNumber;

    private boolean enable;

    private boolean open;

    private String name;

    public DeviceAlarmOutputInfo(int alarmNumber, boolean enable, boolean open, String name) {
        this.alarmNumber = alarmNumber;
        this.enable = enable;
        this.open = open;
        this.name = name;
    }

    /**
     * Must read in the order writeToParcel writes: int, byte, byte, string. A byte of 1 reads as
     * true and any other value as false.
     */
    protected DeviceAlarmOutputInfo(Parcel in) {
        alarmNumber = in.readInt();
        enable = in.readByte() != 0;
        open = in.readByte() != 0;
        name = in.readString();
    }

    public int getAlarmNumber() {
        return alarmNumber;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a byte, 1 or 0, because the Parcel constructor reads it back
        // with readByte; flags is not used.
        dest.writeInt(alarmNumber);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeString(name);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild single objects and arrays of
     * them.
     */
    public static final Creator<DeviceAlarmOutputInfo> CREATOR = new Creator<DeviceAlarmOutputInfo>() {
        @Override
        public DeviceAlarmOutputInfo createFromParcel(Parcel in) {
            return new DeviceAlarmOutputInfo(in);
        }

        @Override
        public DeviceAlarmOutputInfo[] newArray(int size) {
            return new DeviceAlarmOutputInfo[size];
        }
    };
}
