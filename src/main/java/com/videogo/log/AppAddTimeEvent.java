/*
 * Log event named app_add_device_time that carries a time value and a result code, serialized
 * under the keys time and r.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

public class AppAddTimeEvent extends HCEvent {
    @SerializedName("r")
    public int result;
    @SerializedName("time")
    public int time;

    public AppAddTimeEvent() {
        super("app_add_device_time");
    }

    public AppAddTimeEvent(int time, int result) {
        this();
        this.time = time;
        this.result = result;
    }
}
