/*
 * Wrapper around one SubSysTimeInfo; copy returns a new wrapper holding a fresh copy, and a null
 * SubSysTime stays null.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigSubSysTimeInfo {

    public SubSysTimeInfo SubSysTime;

    public ConfigSubSysTimeInfo copy() {
        ConfigSubSysTimeInfo result = new ConfigSubSysTimeInfo();
        if (SubSysTime != null) {
            result.SubSysTime = SubSysTime.copy();
        }
        return result;
    }
}
