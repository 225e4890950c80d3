/*
 * Request bean carrying a single phone number string, stored without any format check and null
 * until set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetPhoneSmsRegister extends BaseInfo {

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
