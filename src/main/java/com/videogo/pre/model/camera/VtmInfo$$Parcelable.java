/*
 * Lets a VtmInfo travel inside an Android Parcel. write() puts an identity number and then the
 * nine fields in a fixed order, and read() takes them back in the same order, so the two field
 * lists must always stay in step. The shared IdentityCollection means an instance already written
 * in the same pass is sent only as its identity, and read() resolves it back to the same object.
 */
package com.videogo.pre.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class VtmInfo$$Parcelable implements Parcelable, ParcelWrapper<VtmInfo>
{
  private VtmInfo vtmInfo;
  public static final Parcelable.Creator<VtmInfo$$Parcelable> CREATOR = new Parcelable.Creator<VtmInfo$$Parcelable>()
  {
    public VtmInfo$$Parcelable createFromParcel(Parcel parcel)
    {
      // Each top-level unparcel starts a fresh IdentityCollection, so identities are shared only
      // within one parcel pass.
      return new VtmInfo$$Parcelable(VtmInfo$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public VtmInfo$$Parcelable[] newArray(int size)
    {
      return new VtmInfo$$Parcelable[size];
    }
  };

  public VtmInfo$$Parcelable(VtmInfo vtmInfo) {
    this.vtmInfo = vtmInfo;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    VtmInfo$$Parcelable.write(this.vtmInfo, parcel, flags, new IdentityCollection());
  }

  public int describeContents()
  {
    return 0;
  }

  public VtmInfo getParcel()
  {
    return this.vtmInfo;
  }

  /**
   * A known identity returns the instance already built; a known identity that is still only
   * reserved means the object is being read inside itself, and reading stops with an exception.
   */
  public static VtmInfo read(Parcel parcel, IdentityCollection identityCollection)
  {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (VtmInfo)identityCollection.get(identity);
    }
    VtmInfo vtmInfo = new VtmInfo();
    // The reservation is registered before any field is read, so a back-reference met during
    // reading hits the reserved check instead of recursing.
    int reservation = identityCollection.reserve();
    identityCollection.put(reservation, vtmInfo);
    // Must match write() field for field: isBackup, cameraId, port, domain, memo, idcType,
    // externalIp, internalIp, forceStreamType.
    vtmInfo.realmSet$isBackup(parcel.readInt());
    vtmInfo.realmSet$cameraId(parcel.readString());
    vtmInfo.realmSet$port(parcel.readInt());
    vtmInfo.realmSet$domain(parcel.readString());
    vtmInfo.realmSet$memo(parcel.readString());
    vtmInfo.realmSet$idcType(parcel.readString());
    vtmInfo.realmSet$externalIp(parcel.readString());
    vtmInfo.realmSet$internalIp(parcel.readString());
    vtmInfo.realmSet$forceStreamType(parcel.readInt());
    identityCollection.put(identity, vtmInfo);
    return vtmInfo;
  }

  public static void write(VtmInfo vtmInfo, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    // getKey gives -1 for an instance not yet written in this pass; any other value is written
    // alone as a back-reference.
    int identity = identityCollection.getKey(vtmInfo);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // put assigns the new identity, which goes out before the fields so read() can register the
    // object under it.
    parcel.writeInt(identityCollection.put(vtmInfo));
    parcel.writeInt(vtmInfo.realmGet$isBackup());
    parcel.writeString(vtmInfo.realmGet$cameraId());
    parcel.writeInt(vtmInfo.realmGet$port());
    parcel.writeString(vtmInfo.realmGet$domain());
    parcel.writeString(vtmInfo.realmGet$memo());
    parcel.writeString(vtmInfo.realmGet$idcType());
    parcel.writeString(vtmInfo.realmGet$externalIp());
    parcel.writeString(vtmInfo.realmGet$internalIp());
    parcel.writeInt(vtmInfo.realmGet$forceStreamType());
  }
}
