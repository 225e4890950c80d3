package com.hikvision.hikconnect.widget.timepiker;

import java.io.Serializable;

/**
 * A date display pattern a device can be set to: the number the device takes for it and the text
 * shown for it.
 */
public class TimePaternData implements Serializable {

    private final int patternInt;
    private final String patternStr;

    public TimePaternData(int patternInt, String patternStr) {
        this.patternInt = patternInt;
        this.patternStr = patternStr;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPatternStr() {
        return patternStr;
    }
}
