/*
 * Extends BaseDevInfo with an isEncrypt int, old and new password strings, a validateCode and a
 * featurCode. The fields are independent: nothing here checks that passwords are present for any
 * particular isEncrypt value.
 */
package com.videogo.restful.bean.req;

public class UpdateDevEncrypt extends BaseDevInfo {

    /**
     * Spelled featurCode, so its accessors are getFeaturCode and setFeaturCode, unlike featureCode
     * in SearchInfo and RegistInfo.
     */
    private String featurCode;
    /**
     * An int flag; any value is stored, and it reads 0 until set.
     */
    private int isEncrypt;
    private String oldPassword;
    private String password;
    private String validateCode;

    public String getFeaturCode() {
        return featurCode;
    }

    public void setFeaturCode(String featurCode) {
        this.featurCode = featurCode;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
