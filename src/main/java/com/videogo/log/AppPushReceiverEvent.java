/*
 * Log event app_push_rec for a received push message. The three-argument constructor fills the
 * message fields from its arguments. It reads network type, hardware code and push token from
 * shared singletons and stored preferences at construction time, so the event reflects their state
 * when it is created.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

import unnamed.ClientInfo;
import unnamed.LocalInfoManager;
import unnamed.TypedPreference;

public class AppPushReceiverEvent extends HCEvent {

    @SerializedName("mid")
    public String messageId = "";
    @SerializedName("n")
    public String name = "";
    @SerializedName("ct")
    public int count;
    @SerializedName("net")
    public String network;
    @SerializedName("ser")
    public String serial;
    @SerializedName("pt")
    public int pushType;
    @SerializedName("token")
    public String token;
    @SerializedName("mt")
    public int messageType;

    public AppPushReceiverEvent() {
        super("app_push_rec");
    }

    public AppPushReceiverEvent(String messageId, String name, int type) {
        this();
        // Each event counts a single receipt.
        this.count = 1;
        this.messageId = messageId;
        this.name = name;
        this.network = ClientInfo.getInstance().netType;
        this.serial = LocalInfoManager.getInstance().getHardwareCode();
        // Push type is 6 when the stored push token is anything other than the empty string, and 1
        // when it is empty; for example, an empty stored token gives pushType 1.
        this.pushType = !"".equals(TypedPreference.PUSH_TOKEN.getValue()) ? 6 : 1;
        this.token = TypedPreference.PUSH_TOKEN.getValue();
        this.messageType = type;
    }

}
