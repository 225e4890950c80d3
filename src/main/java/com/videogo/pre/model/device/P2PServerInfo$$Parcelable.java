/*
 * Parcels a P2PServerInfo with the same identity-map scheme as the P2PInfo wrapper: an identity
 * int, then, only the first time an instance is seen, its port as an int and its ip as a string.
 * CREATOR and writeToParcel each start with a new IdentityCollection. The static write and read
 * let a caller, such as a list converter, pass one map through a whole graph.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class P2PServerInfo$$Parcelable implements Parcelable, ParcelWrapper<P2PServerInfo> {
    private P2PServerInfo p2PServerInfo;

    public P2PServerInfo$$Parcelable(P2PServerInfo wrapped) {
        p2PServerInfo = wrapped;
    }

    public static final Creator<P2PServerInfo$$Parcelable> CREATOR = new Creator<P2PServerInfo$$Parcelable>() {
        @Override
        public P2PServerInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new P2PServerInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public P2PServerInfo$$Parcelable[] newArray(int size) {
            return new P2PServerInfo$$Parcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(p2PServerInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(P2PServerInfo p2PServerInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance is new to the map. Any other id means it was already written, and
        // only the id is emitted.
        int identity = identityMap.getKey(p2PServerInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(p2PServerInfo));
            // Port goes out before ip, and read takes them in that same order. Swapping one side
            // without the other would misread the stream.
            parcel.writeInt(p2PServerInfo.realmGet$port());
            // Uses the raw stored ip, not the resolved value getIp returns.
            parcel.writeString(p2PServerInfo.realmGet$ip());
        }
    }

    @Override
    public P2PServerInfo getParcel() {
        return p2PServerInfo;
    }

    /**
     * A known id returns the existing instance. An unknown id reads the port and ip that follow
     * into a new instance.
     */
    public static P2PServerInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id means the instance is still being built, so reaching it again is
            // treated as a loop and reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot" + " continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (P2PServerInfo) identityMap.get(identity);
        } else {
            // Registered under a reserved slot before its fields are read, then under the stream's
            // id once complete.
            int reservation = identityMap.reserve();
            P2PServerInfo result = new P2PServerInfo();
            identityMap.put(reservation, result);
            result.realmSet$port(parcel.readInt());
            result.realmSet$ip(parcel.readString());
            identityMap.put(identity, result);
            return result;
        }
    }
}
