/*
 * Parcels a P2PInfo for Android using Parceler's IdentityCollection, so each instance is written
 * once and later repeats become a back-reference id. writeToParcel and CREATOR each start with a
 * new identity map. The static write and read take the map as a parameter, so one map can be
 * passed through a larger graph. The layout is an identity int, then, only on first occurrence,
 * the device serial and the server list written by P2PServerInfoRealmListParcelConverter. read
 * must consume these in exactly that order.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class P2PInfo$$Parcelable implements Parcelable, ParcelWrapper<P2PInfo> {
    private P2PInfo p2PInfo;

    public P2PInfo$$Parcelable(P2PInfo wrapped) {
        p2PInfo = wrapped;
    }

    public static final Creator<P2PInfo$$Parcelable> CREATOR = new Creator<P2PInfo$$Parcelable>() {
        @Override
        public P2PInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new P2PInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public P2PInfo$$Parcelable[] newArray(int size) {
            return new P2PInfo$$Parcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(p2PInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(P2PInfo p2PInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 when this object has not been written with this map. Any other value is
        // the id from an earlier write, and only that int goes out.
        int identity = identityMap.getKey(p2PInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new id. It is written ahead of the fields, so read can tell a new
            // object from a back-reference.
            parcel.writeInt(identityMap.put(p2PInfo));
            parcel.writeString(p2PInfo.realmGet$deviceSerial());
            new P2PServerInfoRealmListParcelConverter().toParcel(p2PInfo.realmGet$serverInfos(), parcel);
        }
    }

    @Override
    public P2PInfo getParcel() {
        return p2PInfo;
    }

    /**
     * Reads the id first. A known id returns the instance already built; an unknown id builds a
     * new one from the fields that follow.
     */
    public static P2PInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id belongs to an instance still under construction. Meeting it again
            // means the stream refers back to itself mid-build, so reading stops with an
            // exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot" + " continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (P2PInfo) identityMap.get(identity);
        } else {
            // The empty result is placed in a reserved slot before its fields are read, and under
            // the stream's id once they are filled.
            int reservation = identityMap.reserve();
            P2PInfo result = new P2PInfo();
            identityMap.put(reservation, result);
            result.realmSet$deviceSerial(parcel.readString());
            // The converter's result is cast to a raw RealmList to fit realmSet$serverInfos.
            result.realmSet$serverInfos((RealmList) new P2PServerInfoRealmListParcelConverter().fromParcel(parcel));
            identityMap.put(identity, result);
            return result;
        }
    }
}
