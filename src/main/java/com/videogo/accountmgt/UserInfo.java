/*
 * Holds a user's account and contact details as public fields. Some fields have only a getter,
 * some only a setter, and six have both; the public fields can also be read or written directly.
 */
package com.videogo.accountmgt;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class UserInfo {

    /**
     * The fields are public, so callers read and write them directly as well as through the
     * accessors.
     */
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

    /**
     * Getters exist for adminPhone, companyAddress, contact, email, fixedPhone, flag,
     * ownerContact, ownerEmail, phone and userType; of these, adminPhone, flag, ownerContact and
     * ownerEmail have no setter.
     */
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
    /**
     * companyAddress, contact, email, fixedPhone, phone and userType have both a getter and a
     * setter.
     */
    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    /**
     * userId, location, userName, nickName, avaterPath, userMicroportal, areaId and areaInfo have
     * only setters, so reading them goes through the public field.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setAvaterPath(String avaterPath) {
        this.avaterPath = avaterPath;
    }
    public void setUserMicroportal(int userMicroportal) {
        this.userMicroportal = userMicroportal;
    }
    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }
    /**
     * Nested class with no members; it holds no reference to any UserInfo.
     */
    public static class ContextInjectable {
    }
}
