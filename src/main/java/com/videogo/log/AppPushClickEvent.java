/*
 * Log event app_push_click for a tapped push message, holding the message id, this device's
 * hardware code and a click type.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

import unnamed.LocalInfoManager;

public class AppPushClickEvent extends HCEvent {

    @SerializedName("mid")
    public String messageId = "";

    @SerializedName("ser")
    public String serial;

    @SerializedName("ct")
    public int clickType;

    public AppPushClickEvent() {
        super("app_push_click");
    }

    public AppPushClickEvent(String messageId) {
        this();
        this.messageId = messageId;
        this.serial = LocalInfoManager.getInstance().getHardwareCode();
        // The message-id constructor fixes the click type at 1; the no-argument path leaves it 0,
        // messageId empty and serial null.
        this.clickType = 1;
    }
}
