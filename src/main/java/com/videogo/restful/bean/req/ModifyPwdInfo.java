/*
 * Request bean holding old and new password strings; nothing here compares or checks them, so each
 * is stored exactly as its setter receives it.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class ModifyPwdInfo extends BaseInfo {

    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
