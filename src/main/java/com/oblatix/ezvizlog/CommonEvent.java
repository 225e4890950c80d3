package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * An event that carries the time it happened.
 */
public class CommonEvent extends BaseEvent {

    @SerializedName("time")
    private long time = System.currentTimeMillis();

    public CommonEvent(String systemName) {
        super(systemName);
    }

    public long getTime() {
        return time;
    }
}
