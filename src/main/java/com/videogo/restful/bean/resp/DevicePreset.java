/*
 * Holds one preset entry for a device channel: sub-serial, channel number, index, name and picture
 * URL. It is a Parcelable, so it can move between Android components. writeToParcel and the Parcel
 * constructor share one five-field order, and copy overwrites an existing instance in place.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

public class DevicePreset implements Parcelable {
    @ReportKey(value = "subSerial")
    private String subSerial;
    @ReportKey(value = "channelNo")
    private int channelNo;
    @ReportKey(value = "index")
    private int index;
    @ReportKey(value = "name")
    private String name;
    @ReportKey(value = "picUrl")
    private String picUrl;

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Overwrites all five fields of this instance with those of t, one by one. t must be non-null.
     * The strings are shared rather than duplicated, which is harmless because Java strings are
     * immutable.
     */
    public void copy(DevicePreset t) {
        this.subSerial = t.subSerial;
        this.channelNo = t.channelNo;
        this.index = t.index;
        this.name = t.name;
        this.picUrl = t.picUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes subSerial, channelNo, index, name, picUrl in that order, and the Parcel
        // constructor below reads them in exactly this order. Adding or moving a field means
        // changing both places.
        dest.writeString(this.subSerial);
        dest.writeInt(this.channelNo);
        dest.writeInt(this.index);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
    }

    public DevicePreset() {
    }

    protected DevicePreset(Parcel in) {
        this.subSerial = in.readString();
        this.channelNo = in.readInt();
        this.index = in.readInt();
        this.name = in.readString();
        this.picUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays. Both
     * methods simply delegate to the protected constructor or to array allocation.
     */
    public static final Parcelable.Creator<DevicePreset> CREATOR = new Parcelable.Creator<DevicePreset>() {
        @Override
        public DevicePreset createFromParcel(Parcel source) {
            return new DevicePreset(source);
        }

        @Override
        public DevicePreset[] newArray(int size) {
            return new DevicePreset[size];
        }
    };
}
