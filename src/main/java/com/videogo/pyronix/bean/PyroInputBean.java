/*
 * Describes one panel input: its number, name, location, status, bypass values and the areas it
 * belongs to. It moves through a Parcel, and the Parcel constructor reads the six plain values and
 * then the AreaReference in the order writeToParcel writes them.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One input (zone) of the panel; bypassState 1 when bypassed, bypassSupport 0 when the input
 * can't be bypassed.
 */
public class PyroInputBean implements Parcelable {
    public int inputNumber;
    public String name;
    public String location;
    public int status;
    public int bypassState;
    public int bypassSupport;
    public AreaReference areaReference;

    public PyroInputBean() {
    }

    protected PyroInputBean(Parcel in) {
        inputNumber = in.readInt();
        name = in.readString();
        location = in.readString();
        status = in.readInt();
        bypassState = in.readInt();
        bypassSupport = in.readInt();
        // readParcelable uses AreaReference's class loader to find its CREATOR. A null
        // areaReference written by writeParcelable reads back as null.
        areaReference = in.readParcelable(AreaReference.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(inputNumber);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeInt(status);
        dest.writeInt(bypassState);
        dest.writeInt(bypassSupport);
        dest.writeParcelable(areaReference, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PyroInputBean> CREATOR = new Creator<PyroInputBean>() {
        @Override
        public PyroInputBean createFromParcel(Parcel in) {
            return new PyroInputBean(in);
        }

        @Override
        public PyroInputBean[] newArray(int size) {
            return new PyroInputBean[size];
        }
    };
}
