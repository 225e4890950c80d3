/*
 * Extends BaseDevInfo with an int userType and a featureCode string; both are plain fields that
 * read 0 and null until set.
 */
package com.videogo.restful.bean.req;

public class SearchInfo extends BaseDevInfo {

    private int userType;
    private String featureCode;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }
}
