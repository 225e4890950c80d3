/*
 * Push registration request holding the four fields also found in PushLogout (deviceType, token,
 * userName and appType) plus sim, hardCode, longitude, latitude, tag and language. Only deviceType
 * is an int; the other nine fields are strings stored without parsing or checks, and each is null
 * until set.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

public class PushRegist extends BaseInfo {

    private int deviceType;
    private String token;
    private String userName;
    private String appType;
    private String sim;
    private String hardCode;
    /**
     * Coordinates are kept as strings, so no numeric range or format is enforced here; any text,
     * including an empty string, is stored as given.
     */
    private String longitude;
    private String latitude;
    /**
     * A single string; a caller wanting several tags must combine them into one value before
     * calling setTag.
     */
    private String tag;
    /**
     * Any string is accepted; nothing here normalises its case or format.
     */
    private String language;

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

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getHardCode() {
        return hardCode;
    }

    public void setHardCode(String hardCode) {
        this.hardCode = hardCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
