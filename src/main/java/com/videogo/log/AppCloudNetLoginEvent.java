/*
 * Log event app_cloud_device_net_login that records a device serial, a scene and a result, plus
 * separate network and info error codes, under short JSON keys.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

public class AppCloudNetLoginEvent extends HCEvent {

    @SerializedName("serial")
    public String serial;
    @SerializedName("scene")
    public int scene;
    @SerializedName("res")
    public int result;
    @SerializedName("neterr")
    public int netErr;
    @SerializedName("infoerr")
    public int infoErr;

    public AppCloudNetLoginEvent() {
        super("app_cloud_device_net_login");
    }

    /**
     * The parameter order puts infoErr before netErr, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public AppCloudNetLoginEvent(String serial, int scene, int result, int infoErr, int netErr) {
        this();
        this.serial = serial;
        this.scene = scene;
        this.result = result;
        this.netErr = netErr;
        this.infoErr = infoErr;
    }
}
