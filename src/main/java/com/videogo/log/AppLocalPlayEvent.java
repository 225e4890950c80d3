/*
 * Log event app_local_play describing one local playback attempt: source, serial, channel, screen,
 * resolution, result and error codes, plus three HH:mm:ss:SSS timestamps. The start time is
 * stamped when the object is built. The stop and display times are filled in later through the
 * setters, so an event logged before those calls carries null for them.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.EZDateFormat;

public class AppLocalPlayEvent extends HCEvent {

    @SerializedName("via")
    public int via;
    /**
     * 设备序列号
     */
    @SerializedName("serial")
    public String serial;
    /**
     * 通道号
     */
    @SerializedName("cn")
    public int channelNumber;

    @SerializedName("screen")
    public int screen;

    /**
     * Stays 0*0 until a caller sets the real resolution.
     */
    @SerializedName("resolution")
    public String resolution = "0*0";

    /**
     * 开始播放时间
     */
    @SerializedName("start_t")
    public String startTime = EZDateFormat.format("HH:mm:ss:SSS", System.currentTimeMillis());
    /**
     * 播放终止时间
     */
    @SerializedName("stop_t")
    public String stopTime;

    /**
     * 播放成功时间点
     */
    @SerializedName("display_t")
    public String displayTime;

    @SerializedName("rc")
    public int resultCode;
    /**
     * 错误码
     */
    @SerializedName("err")
    public int errorCode;

    public AppLocalPlayEvent() {
        super("app_local_play");
    }

    public AppLocalPlayEvent(int via, String serial, int channelNumber, int screen) {
        this();
        this.via = via;
        this.serial = serial;
        this.channelNumber = channelNumber;
        this.screen = screen;
    }

    /**
     * Takes epoch milliseconds and formats them with the same HH:mm:ss:SSS pattern as the start
     * time, so the three times are comparable; the pattern drops the date part.
     */
    public final void setStopTime(long stopTime) {
        this.stopTime = EZDateFormat.format("HH:mm:ss:SSS", stopTime);
    }

    public final void setDisplayTime(long displayTime) {
        this.displayTime = EZDateFormat.format("HH:mm:ss:SSS", displayTime);
    }
}
