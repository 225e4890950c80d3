/*
 * Describes one alarm-host subsystem: its index, guard type code, entry, exit and maximum delay
 * settings, its name, several int enable values and the ZoneStatus list of its zones. It is
 * Parcelable, and writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because a Parcel holds no field names. Each boolean travels as one byte. The zone list is
 * preceded by a presence byte, so a null list survives the trip.
 */
package com.videogo.pre.model.device.alarmhost;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubSystemInfo implements Parcelable {

    /**
     * Public, and also reachable through getSubsysIdx and setSubsysIdx; both paths touch the same
     * field.
     */
    public int subsysIdx;
    private boolean supportDelay;
    private int guardType;
    private boolean processSubSystem;
    /**
     * inDelayTime, outDelayTime and maxDelayTime are stored as given; no setter here bounds the
     * first two by maxDelayTime.
     */
    private int inDelayTime;
    private int outDelayTime;
    private int maxDelayTime;
    /**
     * Null until it is set, or until it is read from a Parcel whose presence byte was 1; callers
     * must allow for null.
     */
    private List<ZoneStatus> zoneStatusList;
    private int enableType;
    private String subSystemName;
    private int singleZoneEnable;
    private int extDevEnable;
    private int zoneAddEnable;

    /**
     * Leaves every field at its Java default: zero, false, or null for the name and the zone list.
     */
    public SubSystemInfo() {
    }

    protected SubSystemInfo(Parcel in) {
        subsysIdx = in.readInt();
        supportDelay = in.readByte() != 0;
        guardType = in.readInt();
        processSubSystem = in.readByte() != 0;
        inDelayTime = in.readInt();
        outDelayTime = in.readInt();
        maxDelayTime = in.readInt();
        // This is the presence byte written by writeToParcel. A 0 means the list was null and
        // nothing follows, so zoneStatusList stays null; a 1 means a list follows. Example: an
        // empty list is written as byte 1 followed by no entries, and it comes back as an empty
        // ArrayList, not null.
        if (in.readByte() != 0) {
            zoneStatusList = new ArrayList<>();
            // readList needs a class loader that can resolve ZoneStatus, because writeList stored
            // each entry as a Serializable value.
            in.readList(zoneStatusList, ZoneStatus.class.getClassLoader());
        }
        enableType = in.readInt();
        subSystemName = in.readString();
        singleZoneEnable = in.readInt();
        extDevEnable = in.readInt();
        zoneAddEnable = in.readInt();
    }

    /**
     * Mirrors the Parcel constructor. A new field must be added at the same position in both
     * methods, or every later read takes the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subsysIdx);
        dest.writeByte((byte) (supportDelay ? 1 : 0));
        dest.writeInt(guardType);
        dest.writeByte((byte) (processSubSystem ? 1 : 0));
        dest.writeInt(inDelayTime);
        dest.writeInt(outDelayTime);
        dest.writeInt(maxDelayTime);
        dest.writeByte((byte) (zoneStatusList != null ? 1 : 0));
        if (zoneStatusList != null) {
            dest.writeList(zoneStatusList);
        }
        dest.writeInt(enableType);
        dest.writeString(subSystemName);
        dest.writeInt(singleZoneEnable);
        dest.writeInt(extDevEnable);
        dest.writeInt(zoneAddEnable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild SubSystemInfo objects and arrays
     * of them.
     */
    public static final Creator<SubSystemInfo> CREATOR = new Creator<SubSystemInfo>() {
        @Override
        public SubSystemInfo createFromParcel(Parcel in) {
            return new SubSystemInfo(in);
        }

        @Override
        public SubSystemInfo[] newArray(int size) {
            return new SubSystemInfo[size];
        }
    };

    public boolean isSupportDelay() {
        return supportDelay;
    }

    public void setSupportDelay(boolean supportDelay) {
        this.supportDelay = supportDelay;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public int getSubsysIdx() {
        return subsysIdx;
    }

    public void setSubsysIdx(int subsysIdx) {
        this.subsysIdx = subsysIdx;
    }

    public boolean isProcessSubSystem() {
        return processSubSystem;
    }

    public void setProcessSubSystem(boolean processSubSystem) {
        this.processSubSystem = processSubSystem;
    }

    public int getInDelayTime() {
        return inDelayTime;
    }

    public void setInDelayTime(int inDelayTime) {
        this.inDelayTime = inDelayTime;
    }

    public int getOutDelayTime() {
        return outDelayTime;
    }

    public void setOutDelayTime(int outDelayTime) {
        this.outDelayTime = outDelayTime;
    }

    public int getMaxDelayTime() {
        return maxDelayTime;
    }

    public void setMaxDelayTime(int maxDelayTime) {
        this.maxDelayTime = maxDelayTime;
    }

    public List<ZoneStatus> getZoneStatusList() {
        return zoneStatusList;
    }

    public void setZoneStatusList(List<ZoneStatus> zoneStatusList) {
        this.zoneStatusList = zoneStatusList;
    }

    public int getEnableType() {
        return enableType;
    }

    public void setEnableType(int enableType) {
        this.enableType = enableType;
    }

    public String getSubSystemName() {
        return subSystemName;
    }

    public void setSubSystemName(String subSystemName) {
        this.subSystemName = subSystemName;
    }

    public int getSingleZoneEnable() {
        return singleZoneEnable;
    }

    public void setSingleZoneEnable(int singleZoneEnable) {
        this.singleZoneEnable = singleZoneEnable;
    }

    public int getExtDevEnable() {
        return extDevEnable;
    }

    public void setExtDevEnable(int extDevEnable) {
        this.extDevEnable = extDevEnable;
    }

    public int getZoneAddEnable() {
        return zoneAddEnable;
    }

    public void setZoneAddEnable(int zoneAddEnable) {
        this.zoneAddEnable = zoneAddEnable;
    }
}
