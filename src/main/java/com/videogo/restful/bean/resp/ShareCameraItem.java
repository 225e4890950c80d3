/*
 * Describes one shared camera channel: share id, begin and end times, device serial, channel
 * number, viewing password, viewed, viewing and like counts, URL and delete time. It is a
 * Parcelable, so it can travel in Intents or Bundles. Accessors do no checks, and writeToParcel
 * and the Parcel constructor carry all eleven fields in one matching order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

public class ShareCameraItem implements Parcelable {

    @ReportKey(value = "uuid")
    private String uuid;
    /**
     * Times are kept as strings. Nothing here parses them or checks that beginTime comes before
     * endTime.
     */
    @ReportKey(value = "beginTime")
    private String beginTime;
    @ReportKey(value = "endTime")
    private String endTime;
    @ReportKey(value = "deviceSN")
    private String deviceSN;
    @ReportKey(value = "channelNo")
    private int channelNo;
    @ReportKey(value = "password")
    private String password; // 分享观看密码
    /**
     * Counts are stored as given. No method here increments, decrements or bounds them.
     */
    @ReportKey(value = "viewedCount")
    private int viewedCount; // 观看次数
    @ReportKey(value = "viewingCount")
    private int viewingCount; // 当前观看人数
    @ReportKey(value = "likeCount")
    private int likeCount;
    @ReportKey(value = "url")
    private String url;
    /**
     * Unlike the other fields it carries no ReportKey annotation, yet it is still written to and
     * read from the parcel.
     */
    private String deleteTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }

    public int getViewingCount() {
        return viewingCount;
    }

    public void setViewingCount(int viewingCount) {
        this.viewingCount = viewingCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    /**
     * Leaves strings null and counts at 0 until setters fill them.
     */
    public ShareCameraItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes uuid, beginTime, endTime, deviceSN, channelNo, password, viewedCount,
        // viewingCount, likeCount, url, deleteTime in that order. The Parcel constructor reads the
        // same sequence, so a new field must go in at the same spot in both.
        dest.writeString(this.uuid);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.deviceSN);
        dest.writeInt(this.channelNo);
        dest.writeString(this.password);
        dest.writeInt(this.viewedCount);
        dest.writeInt(this.viewingCount);
        dest.writeInt(this.likeCount);
        dest.writeString(this.url);
        dest.writeString(this.deleteTime);
    }

    protected ShareCameraItem(Parcel in) {
        this.uuid = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.deviceSN = in.readString();
        this.channelNo = in.readInt();
        this.password = in.readString();
        this.viewedCount = in.readInt();
        this.viewingCount = in.readInt();
        this.likeCount = in.readInt();
        this.url = in.readString();
        this.deleteTime = in.readString();
    }

    /**
     * Parcel uses createFromParcel to rebuild an item through the protected constructor, and
     * newArray to size typed arrays.
     */
    public static final Parcelable.Creator<ShareCameraItem> CREATOR = new Parcelable.Creator<ShareCameraItem>() {
        @Override
        public ShareCameraItem createFromParcel(Parcel source) {
            return new ShareCameraItem(source);
        }

        @Override
        public ShareCameraItem[] newArray(int size) {
            return new ShareCameraItem[size];
        }
    };
}
