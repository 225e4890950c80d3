package com.hikvision.hikconnect.pre.alarmhost.axiom.model;

/**
 * One row of the time selection list: a preset time in seconds, or the custom row (custom true)
 * holding the time picked by hand; checked marks the selected row.
 */
public class TimeSelectInfo {
    public int time;
    public boolean custom;
    public boolean checked;
}
