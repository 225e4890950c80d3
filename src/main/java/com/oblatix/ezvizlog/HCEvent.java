/*
 * Adds the client type and app version to an event, serialized by Gson under the names clientType
 * and appVer.
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

public class HCEvent extends CommonEvent {
    // 设备类型
    @SerializedName("clientType")
    private int clientType;
    // 客户端版本
    @SerializedName("appVer")
    private String clientVersion;

    public HCEvent(String eventId) {
        super(eventId);
    }

    void setClientType(int clientType) {
        this.clientType = clientType;
    }

    void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
