/*
 * Chime settings, a type and a duration, on top of BaseRespV3's meta and HTTP code, with a
 * constructor that sets both values.
 */
package com.videogo.pre.http.bean.device.doorbell;

import com.videogo.pre.http.bean.BaseRespV3;

public class ChimeInfo extends BaseRespV3 {

    private int type;
    private int duration;

    public ChimeInfo() {
    }

    /**
     * Takes duration first and type second, the reverse of the field order, so watch the argument
     * order when calling.
     */
    public ChimeInfo(int duration, int type) {
        this.duration = duration;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
