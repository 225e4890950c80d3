/*
 * Parcelable entry pairing a channel number with an algorithm type and its value, both kept as
 * strings. AlgorithmConfig holds a list of these and parcels them through CREATOR.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

@ReportKey
public class AlgorithmInfo implements Parcelable {

    /**
     * 算法配置通道
     */
    @ReportKey(value = "channel")
    public int    channel;
    /**
     * 算法类型
     */
    @ReportKey(value = "type")
    public String type;
    /**
     * 算法配置值
     */
    @ReportKey(value = "value")
    public String value;

    public AlgorithmInfo() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    /**
     * The read order must match writeToParcel: the int first, then type, then value. Swapping any
     * read would shift every later value.
     */
    protected AlgorithmInfo(Parcel in) {
        this.channel = in.readInt();
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<AlgorithmInfo> CREATOR = new Parcelable.Creator<AlgorithmInfo>() {
        @Override public AlgorithmInfo createFromParcel(Parcel source) {
            return new AlgorithmInfo(source);
        }

        @Override public AlgorithmInfo[] newArray(int size) {
            return new AlgorithmInfo[size];
        }
    };
}
