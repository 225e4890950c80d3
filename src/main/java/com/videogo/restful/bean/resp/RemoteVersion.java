/*
 * Describes an available app update: version name, update type, package URL and size, change log,
 * MD5 and a silent-update flag. It is a Parcelable, so it can be passed between components.
 * Getters and setters do no checks, and writeToParcel and the Parcel constructor carry six fields
 * in one shared order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteVersion implements Parcelable {

    private String latestVersionName;
    /**
     * Starts at -1 until setUpdateType or the Parcel constructor assigns a value. A -1 therefore
     * marks a type that was never set, as long as no caller stores -1 itself.
     */
    private int updateType = -1;
    private String apkUrl;
    private long apkSize;
    private String changLog;
    private String md5;
    /**
     * Defaults to 0 and changes only through setSilenceUpdate.
     */
    private int silenceUpdate = 0;

    public void setSilenceUpdate(int silenceUpdate) {
        this.silenceUpdate = silenceUpdate;
    }

    public int getSilenceUpdate() {
        return silenceUpdate;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }


    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getChangLog() {
        return changLog;
    }

    public void setChangLog(String changLog) {
        this.changLog = changLog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes latestVersionName, updateType, apkUrl, apkSize, changLog, md5 in that order. The
        // Parcel constructor must read the same types in the same sequence, because a mismatch
        // shifts every later value.
        dest.writeString(this.latestVersionName);
        dest.writeInt(this.updateType);
        dest.writeString(this.apkUrl);
        dest.writeLong(this.apkSize);
        dest.writeString(this.changLog);
        dest.writeString(this.md5);
    }

    public RemoteVersion() {
    }

    protected RemoteVersion(Parcel in) {
        this.latestVersionName = in.readString();
        this.updateType = in.readInt();
        this.apkUrl = in.readString();
        this.apkSize = in.readLong();
        this.changLog = in.readString();
        this.md5 = in.readString();
    }

    public static final Parcelable.Creator<RemoteVersion> CREATOR = new Parcelable.Creator<RemoteVersion>() {
        @Override
        public RemoteVersion createFromParcel(Parcel source) {
            return new RemoteVersion(source);
        }

        @Override
        public RemoteVersion[] newArray(int size) {
            return new RemoteVersion[size];
        }
    };
}
