/*
 * Describes one storage disk as public fields with ReportKey keys: index, type, capacity, two
 * status codes, first recording time and health level. It is a Parcelable, which lets
 * StorageStatus carry a list of them through a Parcel.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

@ReportKey
public class StorageInfo implements Parcelable {

    @ReportKey(value = "index")
    public int index; // 硬盘号
    @ReportKey(value = "type")
    public int type; // 硬盘类型
    @ReportKey(value = "capacity")
    public long capacity; // 硬盘容量
    @ReportKey(value = "status")
    public int status; // 硬盘状态
    @ReportKey(value = "hdStatus")
    public int hdStatus;
    @ReportKey(value = "firstRecordTime")
    public String firstRecordTime; // 第一条录像时间
    @ReportKey(value = "healthLevel")
    public int healthLevel; // 硬盘健康信息
    /**
     * Leaves the numbers at 0 and firstRecordTime null. The fields are public and are set
     * directly.
     */
    public StorageInfo() {
    }

    /**
     * Reads index, type, capacity as a long, status, hdStatus, firstRecordTime and healthLevel,
     * the same order writeToParcel uses. The two methods must change together.
     */
    protected StorageInfo(Parcel in) {
        this.index = in.readInt();
        this.type = in.readInt();
        this.capacity = in.readLong();
        this.status = in.readInt();
        this.hdStatus = in.readInt();
        this.firstRecordTime = in.readString();
        this.healthLevel = in.readInt();
    }

    /**
     * StorageStatus also passes this CREATOR to createTypedArrayList to rebuild its storageList.
     */
    public static final Creator<StorageInfo> CREATOR = new Creator<StorageInfo>() {
        @Override
        public StorageInfo createFromParcel(Parcel in) {
            return new StorageInfo(in);
        }

        @Override
        public StorageInfo[] newArray(int i) {
            return new StorageInfo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(this.index);
        out.writeInt(this.type);
        out.writeLong(this.capacity);
        out.writeInt(this.status);
        out.writeInt(this.hdStatus);
        out.writeString(this.firstRecordTime);
        out.writeInt(this.healthLevel);
    }
}
