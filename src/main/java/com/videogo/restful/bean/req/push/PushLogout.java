/*
 * Request bean with an int deviceType and three strings: token, userName and appType. PushRegist
 * and PushRuleConfig begin with the same four fields, but each class declares its own copies
 * instead of sharing a base.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

public class PushLogout extends BaseInfo {

    private int deviceType;
    private String token;
    private String userName;
    private String appType;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
