package com.oblatix.ezvizlog;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * An event of the app itself (start, login, logout, network switch) with the device, session and
 * network it happened on.
 */
class SystemEvent extends CommonEvent {

    @SerializedName("did")
    private String deviceId;
    @SerializedName("sid")
    private String sessionId;
    @SerializedName("net")
    private int network;

    SystemEvent(Context context, String systemName, String deviceId, String sessionId) {
        super(systemName);
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.network = Utils.isNetworkAvailable(context) ? 1 : 0;
    }
}
