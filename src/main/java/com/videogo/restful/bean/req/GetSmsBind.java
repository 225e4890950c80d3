/*
 * Request bean pairing an account and password with an integer smsType; the strings stay null and
 * smsType stays 0 until their setters run.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetSmsBind extends BaseInfo {

    private String account;
    private String password;
    /**
     * No range check is made, so any int is stored.
     */
    private int smsType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
