/*
 * A request holding what adding a device sends: the device serial inherited from BaseDevInfo plus
 * validateCode, userType and deleteWeakUser, each kept unchanged by its getter and setter with no
 * checking.
 */
package com.videogo.restful.bean.req;

public class AddDev extends BaseDevInfo {

    private String validateCode;
    /**
     * An int, so it reads 0 until setUserType is called; unset string fields here stay null.
     */
    private int userType;
    private String deleteWeakUser;

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDeleteWeakUser() {
        return deleteWeakUser;
    }

    public void setDeleteWeakUser(String deleteWeakUser) {
        this.deleteWeakUser = deleteWeakUser;
    }
}
