/*
 * Carries a list of area numbers through a Parcel: writeToParcel writes the list with writeList,
 * and the Parcel constructor reads it back into areaIds.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas an input belongs to, by area number.
 */
public class AreaReference implements Parcelable {
    /**
     * Initialized here so the list is empty rather than null by default. This also gives the
     * Parcel constructor a list to fill, because field initializers run before that constructor's
     * body.
     */
    public List<Integer> areaIds = new ArrayList<Integer>();

    public AreaReference() {
    }

    protected AreaReference(Parcel in) {
        in.readList(areaIds, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(areaIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AreaReference> CREATOR = new Creator<AreaReference>() {
        @Override
        public AreaReference createFromParcel(Parcel in) {
            return new AreaReference(in);
        }

        @Override
        public AreaReference[] newArray(int size) {
            return new AreaReference[size];
        }
    };
}
