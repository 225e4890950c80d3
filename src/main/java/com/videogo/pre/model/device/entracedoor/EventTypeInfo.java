/*
 * Mutable holder pairing a log major/minor code pair with a display name held as text, whereas the
 * entrance enums hold resource ids. The constructor sets all three fields, and each field has a
 * plain getter and setter.
 */
package com.videogo.pre.model.device.entracedoor;

public class EventTypeInfo {
    private int logMajor;
    private int logMinor;
    private String typeName;

    public EventTypeInfo(int logMajor, int logMinor, String typeName) {
        this.logMajor = logMajor;
        this.logMinor = logMinor;
        this.typeName = typeName;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
