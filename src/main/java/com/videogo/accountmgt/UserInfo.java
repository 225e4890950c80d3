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
    public String userId;
    public String location;
    public String userName;
    public String nickName;
    public String avaterPath;
    public int userMicroportal;
    public int areaId;
    public String areaInfo;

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
    public void setUserId(String p0) {
        this.userId = p0;
    }
    public void setLocation(String p0) {
        this.location = p0;
    }
    public void setUserName(String p0) {
        this.userName = p0;
    }
    public void setUserType(int p0) {
        this.userType = p0;
    }
    public void setNickName(String p0) {
        this.nickName = p0;
    }
    public void setAvaterPath(String p0) {
        this.avaterPath = p0;
    }
    public void setUserMicroportal(int p0) {
        this.userMicroportal = p0;
    }
    public void setAreaId(int p0) {
        this.areaId = p0;
    }
    public void setAreaInfo(String p0) {
        this.areaInfo = p0;
    }
    public static class ContextInjectable {
    }
}
