package com.videogo.device;

import unnamed.ReportKey;

/**
 * The extra status a device reports: alarm duration, function key, door opening time, battery.
 */
@ReportKey(value = "deviceExtStatus")
public class DeviceExtStatus {
    /** Seconds an alarm lasts; -1 where the device has none. */
    public int alarmContinueTime = -1;
    /** 1 on, 0 off, -1 where the device has no function key. */
    public int functionKeyStatus = -1;
    @ReportKey(value = "openDoorTime")
    public int openDoorTime;
    /** The device's master type as the server reports it; the door dialog opens in mode 0 for type 1. */
    public int masterType;
    public int batteryStatus = -1;
    /** The status value last reported for the device (DeviceStatusEvent). */
    @ReportKey(value = "status")
    public int status;
    /** 1 where the door's password is set; the door dialog asks for it instead of the safe mode page. */
    @ReportKey(value = "pwdStatus")
    public int pwdStatus;

    public int getBatteryStatus() {
        return batteryStatus;
    }
}
