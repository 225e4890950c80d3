/*
 * Lets a FilterAlarmInfo be passed through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and hand off to the static write
 * and read, which must handle the same 35 fields in the same order. Both sides lead with an
 * identity int: write takes it from put, and read uses it to return an object already rebuilt from
 * this parcel instead of building a second copy. getParcel hands the wrapped instance back to
 * ParcelWrapper callers.
 */
package com.videogo.pre.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class FilterAlarmInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.message.FilterAlarmInfo> {

    /**
     * The wrapped instance; it is set once by the constructor and returned as is by getParcel.
     */
    private com.videogo.pre.model.message.FilterAlarmInfo filterAlarmInfo;

    public static final Parcelable.Creator<FilterAlarmInfo$$Parcelable> CREATOR = new Creator<FilterAlarmInfo$$Parcelable>() {
        @Override
        public FilterAlarmInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel gets its own IdentityCollection, so identities only match up within
            // one parcel's data.
            return new FilterAlarmInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FilterAlarmInfo$$Parcelable[] newArray(int size) {
            return new FilterAlarmInfo$$Parcelable[size];
        }
    };

    public FilterAlarmInfo$$Parcelable(com.videogo.pre.model.message.FilterAlarmInfo filterAlarmInfo) {
        // Stores the reference itself, so later changes to the object before writeToParcel are
        // what get written.
        this.filterAlarmInfo = filterAlarmInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection per call means identities restart for every writeToParcel, matching
        // the fresh collection on the read side.
        write(filterAlarmInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int is always an identity. A new object gets a fresh id from put, followed
     * by all its fields; an object already in the collection gets only its earlier id, so repeated
     * references are written once.
     */
    public static void write(com.videogo.pre.model.message.FilterAlarmInfo info, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(info);
        // getKey gives -1 for an object not yet in the collection; any other value is the id it
        // was put under earlier in this write.
        if (identity != -1) {
            // Already written: only reference it by its identity
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(info));
            // From here to the end of the branch, the order and the int or string choice for each
            // field must match read exactly; moving or adding one field on one side only shifts
            // every later value.
            parcel.writeInt(info.channelNo);
            parcel.writeInt(info.crypt);
            parcel.writeString(info.analysisResult);
            parcel.writeString(info.customerInfo);
            parcel.writeInt(info.channelType);
            parcel.writeString(info.remark);
            parcel.writeString(info.sampleName);
            parcel.writeString(info.picUrl);
            parcel.writeString(info.customerType);
            parcel.writeInt(info.withTinyVideo);
            parcel.writeString(info.s_recUrl);
            parcel.writeString(info.alarmId);
            parcel.writeString(info.startTime);
            parcel.writeString(info.alarmStartTimeStr);
            parcel.writeString(info.picUrlGroup);
            parcel.writeInt(info.isCloud);
            parcel.writeString(info.showHumanName);
            parcel.writeInt(info.isVideo);
            parcel.writeInt(info.preTime);
            parcel.writeString(info.alarmMessage);
            parcel.writeString(info.alarmName);
            parcel.writeString(info.relationId);
            parcel.writeString(info.userId);
            parcel.writeString(info.deviceSerial);
            parcel.writeInt(info.alarmType);
            // The boolean goes out as 1 or 0; read treats only 1 as true.
            parcel.writeInt(info.hasValueAddedService ? 1 : 0);
            parcel.writeInt(info.isCheck);
            parcel.writeInt(info.recState);
            parcel.writeString(info.checkSum);
            parcel.writeString(info.recUrl);
            parcel.writeString(info.alarmStartTime);
            parcel.writeInt(info.delayTime);
            parcel.writeString(info.s_picUrl);
            parcel.writeInt(info.analysisType);
            parcel.writeInt(info.isEncrypt);
        }
    }

    @Override
    public FilterAlarmInfo getParcel() {
        return filterAlarmInfo;
    }

    /**
     * Reads the identity int first, then either resolves it to an existing instance or rebuilds a
     * new one field by field.
     */
    public static com.videogo.pre.model.message.FilterAlarmInfo read(Parcel parcel, IdentityCollection identityCollection) {
        FilterAlarmInfo info;
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved id has a slot but no finished object yet; reaching it again here means a
            // reference back into an object still being built, which this reader cannot resolve.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                // An id already filled in this parcel yields the same instance, so shared
                // references survive the round trip.
                return (FilterAlarmInfo) identityCollection.get(identity);
            }
        } else {
            // The slot is reserved before any field is read, so the ids on this side are given out
            // in the same order as put gave them out on the write side.
            int reservation = identityCollection.reserve();
            // Needs the public no-arg constructor; every field is then set directly.
            info = new FilterAlarmInfo();
            identityCollection.put(reservation, info);
            info.channelNo = parcel.readInt();
            info.crypt = parcel.readInt();
            info.analysisResult = parcel.readString();
            info.customerInfo = parcel.readString();
            info.channelType = parcel.readInt();
            info.remark = parcel.readString();
            info.sampleName = parcel.readString();
            info.picUrl = parcel.readString();
            info.customerType = parcel.readString();
            info.withTinyVideo = parcel.readInt();
            info.s_recUrl = parcel.readString();
            info.alarmId = parcel.readString();
            info.startTime = parcel.readString();
            info.alarmStartTimeStr = parcel.readString();
            info.picUrlGroup = parcel.readString();
            info.isCloud = parcel.readInt();
            info.showHumanName = parcel.readString();
            info.isVideo = parcel.readInt();
            info.preTime = parcel.readInt();
            info.alarmMessage = parcel.readString();
            info.alarmName = parcel.readString();
            info.relationId = parcel.readString();
            info.userId = parcel.readString();
            info.deviceSerial = parcel.readString();
            info.alarmType = parcel.readInt();
            // Any value other than 1, including a corrupt one, reads back as false.
            info.hasValueAddedService = parcel.readInt() == 1;
            info.isCheck = parcel.readInt();
            info.recState = parcel.readInt();
            info.checkSum = parcel.readString();
            info.recUrl = parcel.readString();
            info.alarmStartTime = parcel.readString();
            info.delayTime = parcel.readInt();
            info.s_picUrl = parcel.readString();
            info.analysisType = parcel.readInt();
            info.isEncrypt = parcel.readInt();
            // Also records the object under the id read from the parcel, so a later reference to
            // that id comes back through the earlier branch.
            identityCollection.put(identity, info);
            return info;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }
}
