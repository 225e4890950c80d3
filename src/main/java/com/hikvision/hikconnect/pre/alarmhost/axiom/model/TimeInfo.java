package com.hikvision.hikconnect.pre.alarmhost.axiom.model;

/**
 * A time of day, as the sub-system's arm, disarm and late-to-disarm times are set.
 */
public class TimeInfo {
    public int hour;
    public int minute;
}
