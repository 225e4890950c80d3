/*
 * Holds a pushed notice: id, user name, push time as a long, type and subtype codes, extra data,
 * text, URL and picture URL. It is a Parcelable, with writeToParcel and the Parcel constructor
 * mirroring each other.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

public class NoticeMessage implements Parcelable {

    @ReportKey(value = "id")
    public String id;
    @ReportKey(value = "username")
    public String username;
    @ReportKey(value = "pushDate")
    public long pushDate;
    @ReportKey(value = "msgType")
    public int msgType;
    @ReportKey(value = "msgSubType")
    public int msgSubType;
    @ReportKey(value = "msgExt")
    public String msgExt;
    @ReportKey(value = "message")
    public String message;
    @ReportKey(value = "url")
    public String url;
    @ReportKey(value = "picUrl")
    public String picUrl;

    public NoticeMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values in the same order: id, username, pushDate,
        // msgType, msgSubType, msgExt, message, url. Any new parceled field has to go in at the
        // same position in both methods, or every later value is read from the wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.username);
        dest.writeLong(this.pushDate);
        dest.writeInt(this.msgType);
        dest.writeInt(this.msgSubType);
        dest.writeString(this.msgExt);
        dest.writeString(this.message);
        dest.writeString(this.url);
    }

    protected NoticeMessage(Parcel in) {
        this.id = in.readString();
        this.username = in.readString();
        this.pushDate = in.readLong();
        this.msgType = in.readInt();
        this.msgSubType = in.readInt();
        this.msgExt = in.readString();
        this.message = in.readString();
        this.url = in.readString();
    }

    /**
     * Parcel calls createFromParcel to rebuild a NoticeMessage, and newArray to allocate arrays
     * when unpacking typed arrays.
     */
    public static final Parcelable.Creator<NoticeMessage> CREATOR = new Parcelable.Creator<NoticeMessage>() {
        @Override
        public NoticeMessage createFromParcel(Parcel source) {
            return new NoticeMessage(source);
        }

        @Override
        public NoticeMessage[] newArray(int size) {
            return new NoticeMessage[size];
        }
    };
}
