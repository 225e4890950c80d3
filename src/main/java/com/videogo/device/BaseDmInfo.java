package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel chosen for playback, handed between screens in intents: type 35 is a channel of the
 * account's devices (serial + channel number), 36 one of a local device (its id, channel type and
 * number, stream type).
 */
public class BaseDmInfo implements Parcelable {
    public int channelNo;
    public int channelType;
    public long deviceId;
    public String deviceSerial;
    public int streamType;
    public int type;

    public BaseDmInfo() {
    }

    protected BaseDmInfo(Parcel in) {
        channelNo = in.readInt();
        channelType = in.readInt();
        deviceId = in.readLong();
        deviceSerial = in.readString();
        streamType = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelNo);
        dest.writeInt(channelType);
        dest.writeLong(deviceId);
        dest.writeString(deviceSerial);
        dest.writeInt(streamType);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseDmInfo> CREATOR = new Creator<BaseDmInfo>() {
        @Override
        public BaseDmInfo createFromParcel(Parcel in) {
            return new BaseDmInfo(in);
        }

        @Override
        public BaseDmInfo[] newArray(int size) {
            return new BaseDmInfo[size];
        }
    };
}
