/*
 * A request holding what deleting a device sends: the inherited device serial, a featureCode, two
 * delete flags and a userType, each kept unchanged by its getter and setter.
 */
package com.videogo.restful.bean.req;

public class DelDev extends BaseDevInfo {

    private String featureCode;
    /**
     * This field, delCloudFlag and userType are ints, so each reads 0 until its setter is called.
     */
    private int delCloudSubFlag;
    private int delCloudFlag;
    private int userType;

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public int getDelCloudSubFlag() {
        return delCloudSubFlag;
    }

    public void setDelCloudSubFlag(int delCloudSubFlag) {
        this.delCloudSubFlag = delCloudSubFlag;
    }

    public int getDelCloudFlag() {
        return delCloudFlag;
    }

    public void setDelCloudFlag(int delCloudFlag) {
        this.delCloudFlag = delCloudFlag;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
