/*
 * Holds one log entry: its time as a string that is kept unparsed, and its logMajor and logMinor
 * codes as plain ints, each 0 until set.
 */
package com.videogo.pre.model.device.entracedoor;

public class DoorAlarmDataInfo {

    private String logTime;
    private int logMajor;
    private int logMinor;

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public int getLogMajor() {
        return logMajor;
    }

    public void setLogMajor(int logMajor) {
        this.logMajor = logMajor;
    }

    public int getLogMinor() {
        return logMinor;
    }

    public void setLogMinor(int logMinor) {
        this.logMinor = logMinor;
    }
}
