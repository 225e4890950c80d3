/*
 * Log event app_single_local_device describing one local device by key, IP, serial, name and
 * channel count. The IP is serialized under the uppercase key IP, while the other keys are
 * lowercase.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

public class AppSingleLocalEvent extends HCEvent {

    @SerializedName("key")
    public String key;
    /**
     * 设备ip
     */
    @SerializedName("IP")
    public String ip;
    /**
     * 设备序列号
     */
    @SerializedName("serial")
    public String serial;
    /**
     * 设备名称
     */
    @SerializedName("name")
    public String deviceName;
    /**
     * 通道个数
     */
    @SerializedName("channels")
    public int channelCount;

    public AppSingleLocalEvent() {
        super("app_single_local_device");
    }

    /**
     * Arguments map one-to-one to fields; name is stored in deviceName.
     */
    public AppSingleLocalEvent(String key, String ip, String serial, String name, int channelCount) {
        this();
        this.key = key;
        this.ip = ip;
        this.serial = serial;
        this.deviceName = name;
        this.channelCount = channelCount;
    }
}
