/*
 * Parcelable holder of an authorised account's user name and avatar URL, so the pair can travel in
 * intents and bundles.
 */
package com.hikvision.hikconnect.open.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方账号授权后的用户信息：昵称与头像地址
 */
public class OpenAccessInfo implements Parcelable {

    public String userName;
    public String avatarUrl;

    public OpenAccessInfo() {
    }

    protected OpenAccessInfo(Parcel in) {
        // Reads in the order writeToParcel writes, userName then avatarUrl; changing one order
        // without the other swaps or corrupts the values.
        userName = in.readString();
        avatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(avatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenAccessInfo> CREATOR = new Creator<OpenAccessInfo>() {
        @Override
        public OpenAccessInfo createFromParcel(Parcel in) {
            return new OpenAccessInfo(in);
        }

        @Override
        public OpenAccessInfo[] newArray(int size) {
            return new OpenAccessInfo[size];
        }
    };
}
