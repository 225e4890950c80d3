/*
 * Request bean for editing profile data: eight independent string fields, each with a plain getter
 * and setter and no validation. A field that is never set stays null, so this class cannot tell an
 * unset field from one that was deliberately set to null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class ModifyUserInfo extends BaseInfo {

    private String contact;
    private String nickName;
    private String location;
    private String category;
    /**
     * Separate from fixedPhone; the bean keeps the two numbers in different fields and never
     * copies one into the other.
     */
    private String phone;
    /**
     * Stored as given; no email format check happens here.
     */
    private String email;
    private String companyAddress;
    private String fixedPhone;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }
}
