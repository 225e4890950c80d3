/*
 * Carries one search result as public fields and passes it between screens as a Parcelable.
 * writeToParcel writes each field with writeInt or writeString, and the Parcel constructor reads
 * each back with the matching call in the same order; CREATOR calls that constructor. Only
 * supportWifiUnbind and bindStatus have getters; every other field is read directly.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found by serial number (the server's search result); Parcelable, as screens hand it
 * back in their results.
 */
public class SearchDeviceInfo implements Parcelable {

    /**
     * Every int field starts at zero and every string at null until the search result or a Parcel
     * fills them.
     */
    public int addStatus;
    public int availableChannelCount;
    public String category;
    public int checkOnline;
    public int crossRegional;
    public String defaultPicPath;
    public String devicePreUrl;
    public String deviceSerial;
    public String displayName;
    public String errorCode;
    public String fullSerial;
    public String model;
    public String passwordTag;
    public String passwordType;
    public int relatedDeviceCount;
    public String releaseVersion;
    public String serialNo;
    public int status;
    public String subSerial;
    public int supportCloud;
    public String supportExt;
    public int supportWifi;
    public int userCount;
    public String version;
    public int waitOnlineFlag;
    public int supportWifiUnbind;
    public int bindStatus;

    public SearchDeviceInfo() {
    }

    /**
     * Reads the 27 fields in exactly the order writeToParcel writes them. The Parcel holds no
     * names or type tags, so a field added, removed or moved on one side only makes every later
     * read take the wrong bytes, for example a string read where an int was written.
     */
    protected SearchDeviceInfo(Parcel in) {
        addStatus = in.readInt();
        availableChannelCount = in.readInt();
        category = in.readString();
        checkOnline = in.readInt();
        crossRegional = in.readInt();
        defaultPicPath = in.readString();
        devicePreUrl = in.readString();
        deviceSerial = in.readString();
        displayName = in.readString();
        errorCode = in.readString();
        fullSerial = in.readString();
        model = in.readString();
        passwordTag = in.readString();
        passwordType = in.readString();
        relatedDeviceCount = in.readInt();
        releaseVersion = in.readString();
        serialNo = in.readString();
        status = in.readInt();
        subSerial = in.readString();
        supportCloud = in.readInt();
        supportExt = in.readString();
        supportWifi = in.readInt();
        userCount = in.readInt();
        version = in.readString();
        waitOnlineFlag = in.readInt();
        // The last two fields are read after waitOnlineFlag, matching their place at the end of
        // writeToParcel.
        supportWifiUnbind = in.readInt();
        bindStatus = in.readInt();
    }

    /** Above 0: the device can be unbound from its owner over Wi-Fi. */
    public int getSupportWifiUnbind() {
        return supportWifiUnbind;
    }

    /** 1: the device is bound to the account once it comes online. */
    public int getBindStatus() {
        return bindStatus;
    }

    /**
     * writeString accepts null and readString returns it as null, so unset strings survive the
     * round trip; ints cannot be null and arrive exactly as written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addStatus);
        dest.writeInt(availableChannelCount);
        dest.writeString(category);
        dest.writeInt(checkOnline);
        dest.writeInt(crossRegional);
        dest.writeString(defaultPicPath);
        dest.writeString(devicePreUrl);
        dest.writeString(deviceSerial);
        dest.writeString(displayName);
        dest.writeString(errorCode);
        dest.writeString(fullSerial);
        dest.writeString(model);
        dest.writeString(passwordTag);
        dest.writeString(passwordType);
        dest.writeInt(relatedDeviceCount);
        dest.writeString(releaseVersion);
        dest.writeString(serialNo);
        dest.writeInt(status);
        dest.writeString(subSerial);
        dest.writeInt(supportCloud);
        dest.writeString(supportExt);
        dest.writeInt(supportWifi);
        dest.writeInt(userCount);
        dest.writeString(version);
        dest.writeInt(waitOnlineFlag);
        dest.writeInt(supportWifiUnbind);
        dest.writeInt(bindStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild results from a Parcel, for example one carried in an Intent extra.
     */
    public static final Creator<SearchDeviceInfo> CREATOR = new Creator<SearchDeviceInfo>() {
        @Override
        public SearchDeviceInfo createFromParcel(Parcel in) {
            return new SearchDeviceInfo(in);
        }

        @Override
        public SearchDeviceInfo[] newArray(int size) {
            return new SearchDeviceInfo[size];
        }
    };
}
