/*
 * Carries one peripheral's settings and statuses as public fields and moves them between Android
 * components as a Parcelable. writeToParcel boxes every field through writeValue, and the Parcel
 * constructor reads them back with readValue and a cast, field by field in the same order. CREATOR
 * calls that constructor. A Parcel carries no field names, so the two lists must stay in step:
 * adding, removing or reordering a field on one side only shifts every later value, giving wrong
 * data or a ClassCastException.
 */
package com.videogo.device;

/**
 * A detector or other peripheral of an alarm host: its channel, statuses and the modes it guards in.
 */
public class PeripheralInfo implements android.os.Parcelable {
    public int channelNo;
    public String channelSerial;
    public int channelState;
    public String channelType;
    public String channelTypeStr;
    public String createTime;
    public String deviceSerial;
    public int extInt;
    public int id;
    public int iwcStatus;
    public String location;
    public int olStatus;
    public String picPath;
    public String updateTime;
    public int uvStatus;
    public int zfStatus;
    public String alarmEnableStatus;
    public boolean atHomeEnable;
    public boolean outDoorEnable;
    public boolean sleepEnable;
    public String devicePreUrl;
    public int alarmStatus;
    public boolean awayGuardEnabled;
    public int batteryStatus;
    public String customName;
    public String defaultName;
    public String detectorId;
    public boolean guardedInMode0;
    public boolean guardedInMode8;
    public boolean guardedInMode16;
    public boolean homeGuard;
    public boolean homeGuardEnabled;
    public int lowBatteryStatus;
    public String name;
    public int offlineStatus;
    public boolean outdoorGuard;
    public String serial;
    public boolean sleepGuard;
    public boolean sleepGuardEnabled;
    public int type;
    public String typeName;

    public PeripheralInfo() {
    }

    /** Reads what writeToParcel wrote, in the same order. */
    @SuppressWarnings("unchecked")
    protected PeripheralInfo(android.os.Parcel in) {
        // One loader is reused for every readValue call below; the values read back are only boxed
        // primitives and strings.
        ClassLoader loader = PeripheralInfo.class.getClassLoader();
        // Each int field was written as a boxed Integer, so this cast and the unboxing succeed. A
        // primitive is never null on the writing side, so unboxing never meets null here, while
        // the String fields may come back as null.
        channelNo = (Integer) in.readValue(loader);
        channelSerial = (String) in.readValue(loader);
        channelState = (Integer) in.readValue(loader);
        channelType = (String) in.readValue(loader);
        channelTypeStr = (String) in.readValue(loader);
        createTime = (String) in.readValue(loader);
        deviceSerial = (String) in.readValue(loader);
        extInt = (Integer) in.readValue(loader);
        id = (Integer) in.readValue(loader);
        iwcStatus = (Integer) in.readValue(loader);
        location = (String) in.readValue(loader);
        olStatus = (Integer) in.readValue(loader);
        picPath = (String) in.readValue(loader);
        updateTime = (String) in.readValue(loader);
        uvStatus = (Integer) in.readValue(loader);
        zfStatus = (Integer) in.readValue(loader);
        alarmEnableStatus = (String) in.readValue(loader);
        // Booleans go through writeValue as Boolean and come back the same way; a Parcel laid out
        // in a different order would make a cast like this one fail.
        atHomeEnable = (Boolean) in.readValue(loader);
        outDoorEnable = (Boolean) in.readValue(loader);
        sleepEnable = (Boolean) in.readValue(loader);
        devicePreUrl = (String) in.readValue(loader);
        alarmStatus = (Integer) in.readValue(loader);
        awayGuardEnabled = (Boolean) in.readValue(loader);
        batteryStatus = (Integer) in.readValue(loader);
        customName = (String) in.readValue(loader);
        defaultName = (String) in.readValue(loader);
        detectorId = (String) in.readValue(loader);
        guardedInMode0 = (Boolean) in.readValue(loader);
        guardedInMode8 = (Boolean) in.readValue(loader);
        guardedInMode16 = (Boolean) in.readValue(loader);
        homeGuard = (Boolean) in.readValue(loader);
        homeGuardEnabled = (Boolean) in.readValue(loader);
        lowBatteryStatus = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        offlineStatus = (Integer) in.readValue(loader);
        outdoorGuard = (Boolean) in.readValue(loader);
        serial = (String) in.readValue(loader);
        sleepGuard = (Boolean) in.readValue(loader);
        sleepGuardEnabled = (Boolean) in.readValue(loader);
        type = (Integer) in.readValue(loader);
        typeName = (String) in.readValue(loader);
    }

    /**
     * writeValue stores a type tag before each value, so each field costs a few more bytes than
     * writeInt or writeString would. In return, the reader gets each value back with its type, and
     * a null string is written and read back as null.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(channelNo);
        dest.writeValue(channelSerial);
        dest.writeValue(channelState);
        dest.writeValue(channelType);
        dest.writeValue(channelTypeStr);
        dest.writeValue(createTime);
        dest.writeValue(deviceSerial);
        dest.writeValue(extInt);
        dest.writeValue(id);
        dest.writeValue(iwcStatus);
        dest.writeValue(location);
        dest.writeValue(olStatus);
        dest.writeValue(picPath);
        dest.writeValue(updateTime);
        dest.writeValue(uvStatus);
        dest.writeValue(zfStatus);
        dest.writeValue(alarmEnableStatus);
        dest.writeValue(atHomeEnable);
        dest.writeValue(outDoorEnable);
        dest.writeValue(sleepEnable);
        dest.writeValue(devicePreUrl);
        dest.writeValue(alarmStatus);
        dest.writeValue(awayGuardEnabled);
        dest.writeValue(batteryStatus);
        dest.writeValue(customName);
        dest.writeValue(defaultName);
        dest.writeValue(detectorId);
        dest.writeValue(guardedInMode0);
        dest.writeValue(guardedInMode8);
        dest.writeValue(guardedInMode16);
        dest.writeValue(homeGuard);
        dest.writeValue(homeGuardEnabled);
        dest.writeValue(lowBatteryStatus);
        dest.writeValue(name);
        dest.writeValue(offlineStatus);
        dest.writeValue(outdoorGuard);
        dest.writeValue(serial);
        dest.writeValue(sleepGuard);
        dest.writeValue(sleepGuardEnabled);
        dest.writeValue(type);
        dest.writeValue(typeName);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to make typed arrays for lists of
     * them. It must stay public, static and named CREATOR.
     */
    public static final android.os.Parcelable.Creator<PeripheralInfo> CREATOR = new android.os.Parcelable.Creator<PeripheralInfo>() {
        @Override
        public PeripheralInfo createFromParcel(android.os.Parcel source) {
            return new PeripheralInfo(source);
        }

        @Override
        public PeripheralInfo[] newArray(int size) {
            return new PeripheralInfo[size];
        }
    };

}
