/*
 * Wraps a P2PSecret so it can travel in an Android Parcel through the Parceler runtime. write and
 * read share an IdentityCollection, so an object met twice is sent once and rebuilt as a single
 * instance. writeToParcel starts write with a fresh collection, and CREATOR starts read with a
 * fresh one. The two methods must handle the fields in the same order.
 */
package com.videogo.pre.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

// NOTE - THIS IS A GENERATED FILE.  SOURCE MAY SUPERCEDE THIS
public class P2PSecret$$Parcelable
    implements Parcelable, ParcelWrapper<P2PSecret>
{

  private P2PSecret p2PSecret;

  public P2PSecret$$Parcelable(P2PSecret secret) {
    p2PSecret = secret;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    P2PSecret$$Parcelable.write(p2PSecret, parcel, flags, new IdentityCollection());
  }

  public static void write(P2PSecret p2PSecret, Parcel parcel, int flags, IdentityCollection identityMap) {

    int identity = identityMap.getKey(p2PSecret);
    if (identity != -1) {
            // If the object is 'already written', then we just need to write its position
            // in the IdentityCollection, so it can be loaded as the same instance on the other
            // side.
            parcel.writeInt(identity);
            return;
        }
    // Registers the object and writes its new index, then the four fields; read expects exactly
    // this order: long expireTime, String data, int saltIndex, int version.
    parcel.writeInt(identityMap.put(p2PSecret));
    parcel.writeLong(p2PSecret.realmGet$expireTime());
    parcel.writeString(p2PSecret.realmGet$data());
    parcel.writeInt(p2PSecret.realmGet$saltIndex());
    parcel.writeInt(p2PSecret.realmGet$version());
  }

  @Override
  public P2PSecret getParcel() {
    return p2PSecret;
  }

  public static final Creator<P2PSecret$$Parcelable> CREATOR = new Creator<P2PSecret$$Parcelable>() {
    @Override
    public P2PSecret$$Parcelable createFromParcel(Parcel parcel) {
      return new P2PSecret$$Parcelable(P2PSecret$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public P2PSecret$$Parcelable[] newArray(int size) {
      return new P2PSecret$$Parcelable[size];
    }
  };

  public static P2PSecret read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (P2PSecret) identityMap.get(identity);
    }
    // Reserves a slot before any field is read, so a reference back to this object during the
    // build is found as reserved and rejected as a loop.
    int reservation = identityMap.reserve();
    P2PSecret p2PSecret = new P2PSecret();
    identityMap.put(reservation, p2PSecret);
    p2PSecret.realmSet$expireTime(parcel.readLong());
    p2PSecret.realmSet$data(parcel.readString());
    p2PSecret.realmSet$saltIndex(parcel.readInt());
    p2PSecret.realmSet$version(parcel.readInt());


    // Also records the object under the index read from the parcel, so a later entry holding only
    // that index returns this same instance.
    identityMap.put(identity, p2PSecret);
    return p2PSecret;
  }

  @Override
  public int describeContents() {
    // Returning 0 declares that the parcel carries no file descriptors.
    return 0;
  }

}
