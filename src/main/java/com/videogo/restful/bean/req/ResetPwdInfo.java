/*
 * Request bean holding an account, an SMS code and a new password as three strings, each stored
 * and returned unchanged; unlike ModifyPwdInfo, it carries no old password.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class ResetPwdInfo extends BaseInfo {

    private String account;
    private String smsCode;
    private String newPassword;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
