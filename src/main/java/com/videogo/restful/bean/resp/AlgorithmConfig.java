/*
 * Parcelable response carrying a result string and a list of AlgorithmInfo entries, so the whole
 * configuration can cross between Android components as one object.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.ReportKey;

public class AlgorithmConfig implements Parcelable {
    /**
     * 接口调用结果
     */
    @ReportKey(value = "result")
    public String   result;
    /**
     * 算法配置列表
     */
    @ReportKey(value = "algorithmList")
    public List<AlgorithmInfo> algorithmList;

    public AlgorithmConfig() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeTypedList(this.algorithmList);
    }

    /**
     * Reads in the same order writeToParcel writes. The list is rebuilt element by element through
     * AlgorithmInfo.CREATOR, and a null list written by writeTypedList reads back as null.
     */
    protected AlgorithmConfig(Parcel in) {
        this.result = in.readString();
        this.algorithmList = in.createTypedArrayList(AlgorithmInfo.CREATOR);
    }

    public static final Parcelable.Creator<AlgorithmConfig> CREATOR = new Parcelable.Creator<AlgorithmConfig>() {
        @Override public AlgorithmConfig createFromParcel(Parcel source) {
            return new AlgorithmConfig(source);
        }

        @Override public AlgorithmConfig[] newArray(int size) {
            return new AlgorithmConfig[size];
        }
    };
}
