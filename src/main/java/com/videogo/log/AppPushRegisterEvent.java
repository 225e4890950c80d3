/*
 * Log event app_push_reg describing one push-registration attempt. The four-argument constructor
 * combines its arguments with the session user's account, app version, OS release and hardware
 * code. It takes the error code from a stored preference only when registration did not succeed.
 */
package com.videogo.log;

import android.os.Build;

import com.oblatix.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.pre.model.user.UserInfo;

import unnamed.LocalInfoManager;
import unnamed.TypedPreference;
import unnamed.UserSession;

public class AppPushRegisterEvent extends HCEvent {

    @SerializedName("u")
    public String userAccount;
    @SerializedName("ct")
    public int clientType;
    @SerializedName("v")
    public String appVersion;
    @SerializedName("n")
    public String networkOperator;
    @SerializedName("ov")
    public String osVersion;
    @SerializedName("ser")
    public String serial;
    @SerializedName("rs")
    public int registerSuccess;
    @SerializedName("pt")
    public int pushType;
    @SerializedName("err")
    public int errorCode;
    @SerializedName("ec")
    public int retryTime;

    public AppPushRegisterEvent() {
        super("app_push_reg");
    }

    /**
     * no is recorded as the network operator; success is compared against 1 to decide the error
     * code.
     */
    public AppPushRegisterEvent(String no, int success, int pushType, int retryTime) {
        this();
        UserSession session = UserSession.instance;
        UserInfo userInfoV3 = UserSession.getUserWithSession();

        // With no user in the session the account is logged as an empty string instead of null.
        this.userAccount = userInfoV3 != null ? userInfoV3.getFullLoginAccount() : "";
        // Client type is always 1 for events built by this constructor.
        this.clientType = 1;
        this.appVersion = LocalInfoManager.getInstance().versionName;
        this.networkOperator = no;
        this.osVersion = Build.VERSION.RELEASE;
        this.serial = LocalInfoManager.getInstance().getHardwareCode();
        this.registerSuccess = success;
        this.pushType = pushType;
        // A success value of 1 forces error code 0; any other value, for example 0, copies the
        // stored PUSH_REGISTER_ERROR preference value.
        this.errorCode = success == 1 ? 0 : TypedPreference.PUSH_REGISTER_ERROR.getValue();
        this.retryTime = retryTime;
    }
}
