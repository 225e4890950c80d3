/*
 * Parceler collection converter that writes each RealmList item as a wrapped Parcelable and reads
 * the items back into a fresh RealmList.
 */
package com.videogo.pre.model;

import android.os.Parcel;

import io.realm.RealmList;

import org.parceler.converter.CollectionParcelConverter;

import unnamed.azq;
import org.parceler.Parcels;

public class RealmListParcelConverter<T extends azq> extends CollectionParcelConverter<T, RealmList<T>> {
    @Override
    public void itemToParcel(T t, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(t), 0);
    }

    @Override
    public T itemFromParcel(Parcel parcel) {
        // Reads with this class's class loader, which has to be able to load the wrapped item's
        // parcelable class.
        return (T) Parcels.unwrap(parcel.readParcelable(getClass().getClassLoader()));
    }

    @Override
    public RealmList<T> createCollection() {
        return new RealmList<>();
    }
}
