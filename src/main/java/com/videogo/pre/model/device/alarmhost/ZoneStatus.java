/*
 * Holds the state of one alarm-host zone: its index and name, a guard type code, a linked channel
 * given by serial and index, and alarm and power values. All codes are raw ints kept as given.
 * SubSystemInfo writes its zone list into a Parcel with writeList, and since this class is not
 * Parcelable, that write works only because it is Serializable.
 */
package com.videogo.pre.model.device.alarmhost;

public class ZoneStatus implements java.io.Serializable {

    private int zoneIdx;
    private String zoneName;
    private int zoneGuardType;
    private String chanSerialNo;
    private int chanIdx;
    private int zoneAlarm;
    private int zonePower;

    public int getZoneIdx() {
        return zoneIdx;
    }

    public void setZoneIdx(int zoneIdx) {
        this.zoneIdx = zoneIdx;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneGuardType() {
        return zoneGuardType;
    }

    public void setZoneGuardType(int zoneGuardType) {
        this.zoneGuardType = zoneGuardType;
    }

    public String getChanSerialNo() {
        return chanSerialNo;
    }

    public void setChanSerialNo(String chanSerialNo) {
        this.chanSerialNo = chanSerialNo;
    }

    public int getChanIdx() {
        return chanIdx;
    }

    public void setChanIdx(int chanIdx) {
        this.chanIdx = chanIdx;
    }

    public int getZoneAlarm() {
        return zoneAlarm;
    }

    public void setZoneAlarm(int zoneAlarm) {
        this.zoneAlarm = zoneAlarm;
    }

    public int getZonePower() {
        return zonePower;
    }

    public void setZonePower(int zonePower) {
        this.zonePower = zonePower;
    }
}
