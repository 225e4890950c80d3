package com.oblatix.ezvizlog;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * A system event that also names the client type.
 */
class HCSystemEvent extends SystemEvent {

    @SerializedName("clientType")
    private int clientType;

    HCSystemEvent(Context context, int clientType, String systemName, String deviceId, String sessionId) {
        super(context, systemName, deviceId, sessionId);
        this.clientType = clientType;
    }
}
