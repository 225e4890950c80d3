/*
 * Holds a storage query result: a result string, a formatting progress string and a list of
 * StorageInfo. It is a Parcelable; the list is written with writeTypedList and rebuilt through
 * StorageInfo.CREATOR.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.ReportKey;

public class StorageStatus implements Parcelable {

    @ReportKey(value = "result")
    public String result;
    @ReportKey(value = "formatingRate")
    public String formatingRate; // 格式化进度
    @ReportKey(value = "storageList")
    public List<StorageInfo> storageList;

    public StorageStatus() {
    }

    protected StorageStatus(Parcel in) {
        this.result = in.readString();
        this.formatingRate = in.readString();
        // createTypedArrayList mirrors writeTypedList: a null list comes back null, and
        // StorageInfo's Parcel constructor rebuilds each element. StorageInfo's own write and read
        // order must therefore stay in step as well.
        this.storageList = in.createTypedArrayList(StorageInfo.CREATOR);
    }

    public static final Creator<StorageStatus> CREATOR = new Creator<StorageStatus>() {
        @Override
        public StorageStatus createFromParcel(Parcel source) {
            return new StorageStatus(source);
        }

        @Override
        public StorageStatus[] newArray(int size) {
            return new StorageStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.formatingRate);
        dest.writeTypedList(this.storageList);
    }
}
