/*
 * Value object for one safe-mode plan that can be copied and passed through a Parcel. Its four
 * fields are written and read back in one fixed order.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

/**
 * A planned switch of a device's safe mode: at a time ("kk:mm"), on some days ("1,2,...,7"), into a
 * mode ("AT_HOME" ...).
 */
public class DeviceSafeModePlan implements Parcelable {
    // under these names the server's plans are read (QuerySafeModeResp) and sent (DeviceControl.configSafeMode)
    @ReportKey("time")
    public String time;
    @ReportKey("weekDays")
    public String weekDays;
    @ReportKey("safeMode")
    public String safeMode;
    /**
     * Holds an int, unlike the three string fields above.
     */
    @ReportKey("planId")
    public int planId;

    public DeviceSafeModePlan() {
    }

    public DeviceSafeModePlan(String time, String weekDays, String safeMode, int planId) {
        this.time = time;
        this.weekDays = weekDays;
        this.safeMode = safeMode;
        this.planId = planId;
    }

    /**
     * Builds a new plan with the same four values, so editing the copy's fields leaves this plan
     * unchanged. The strings are shared, which is harmless because Java strings are immutable.
     */
    public DeviceSafeModePlan copy() {
        return new DeviceSafeModePlan(time, weekDays, safeMode, planId);
    }

    /**
     * Reads time, weekDays, safeMode and then planId, the order writeToParcel writes them.
     * Changing the order on one side alone would shift every field.
     */
    protected DeviceSafeModePlan(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(weekDays);
        dest.writeString(safeMode);
        dest.writeInt(planId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild plans from a Parcel and make typed arrays of them.
     */
    public static final Creator<DeviceSafeModePlan> CREATOR = new Creator<DeviceSafeModePlan>() {
        @Override
        public DeviceSafeModePlan createFromParcel(Parcel source) {
            return new DeviceSafeModePlan(source);
        }

        @Override
        public DeviceSafeModePlan[] newArray(int size) {
            return new DeviceSafeModePlan[size];
        }
    };
}
