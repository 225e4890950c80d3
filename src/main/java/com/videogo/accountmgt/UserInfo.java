package com.videogo.accountmgt;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class UserInfo {

    public String adminPhone;
    public String companyAddress;
    public String contact;
    public String email;
    public String fixedPhone;
    public String flag;
    public String ownerContact;
    public String ownerEmail;
    public String phone;
    public int userType;

    public String getAdminPhone() {
        return adminPhone;
    }
    public String getCompanyAddress() {
        return companyAddress;
    }
    public String getContact() {
        return contact;
    }
    public String getEmail() {
        return email;
    }
    public String getFixedPhone() {
        return fixedPhone;
    }
    public String getFlag() {
        return flag;
    }
    public String getOwnerContact() {
        return ownerContact;
    }
    public String getOwnerEmail() {
        return ownerEmail;
    }
    public String getPhone() {
        return phone;
    }
    public int getUserType() {
        return userType;
    }
    public void setCompanyAddress(String p0) {
        this.companyAddress = p0;
    }
    public void setContact(String p0) {
        this.contact = p0;
    }
    public void setEmail(String p0) {
        this.email = p0;
    }
    public void setFixedPhone(String p0) {
        this.fixedPhone = p0;
    }
    public void setPhone(String p0) {
        this.phone = p0;
    }
    public static class ContextInjectable {
    }
}
