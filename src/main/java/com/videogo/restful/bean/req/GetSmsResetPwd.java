/*
 * Request bean grouping three strings, an account, an identyCode and an imageCode. Each is stored
 * and returned unchanged by its accessor pair and is null until set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetSmsResetPwd extends BaseInfo {

    private String account;
    private String identyCode;
    private String imageCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdentyCode() {
        return identyCode;
    }

    public void setIdentyCode(String identyCode) {
        this.identyCode = identyCode;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
