/*
 * Request bean gathering registration inputs: credentials, contact and address strings, an SMS
 * code, a featureCode with an int enable flag, cuName, the oAuth, oAuthId and oAuthAccToken
 * strings, a referrals string, an areaId and a regType. It holds nineteen fields, each with one
 * getter and one setter that store and return the value as is, with no validation or cross-field
 * checks. Unset strings stay null and unset ints stay 0, so which fields are filled depends
 * entirely on the caller.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class RegistInfo extends BaseInfo {

    private String userName;
    private String password;
    /**
     * A plain int with no range check; it reads 0 until set.
     */
    private int userType;
    private String email;
    private String contact;
    private String domicile;
    private String phoneNumber;
    /**
     * Stored as given; nothing here checks its length or that phoneNumber is also set.
     */
    private String smsCode;
    private String companyAddress;
    private String fixedPhone;
    /**
     * An int rather than a boolean, so any value is accepted; nothing here ties it to whether
     * featureCode is set.
     */
    private int enableFeatureCode;
    private String featureCode;
    private String cuName;
    /**
     * Its accessors are getOAuth and setOAuth. Under the JavaBeans decapitalize rule, two leading
     * capitals after get or set keep the property name as OAuth, not oAuth, which matters to any
     * code that finds properties through accessor names. The same applies to OAuthId and
     * OAuthAccToken.
     */
    private String oAuth;
    private String oAuthId;
    private String oAuthAccToken;
    private String referrals;
    /**
     * Reads 0 until set; nothing here checks it against any list of areas.
     */
    private int areaId;
    /**
     * A plain int with no range check, independent of userType.
     */
    private int regType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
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

    public int getEnableFeatureCode() {
        return enableFeatureCode;
    }

    public void setEnableFeatureCode(int enableFeatureCode) {
        this.enableFeatureCode = enableFeatureCode;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getOAuth() {
        return oAuth;
    }

    public void setOAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public String getOAuthId() {
        return oAuthId;
    }

    public void setOAuthId(String oAuthId) {
        this.oAuthId = oAuthId;
    }

    public String getOAuthAccToken() {
        return oAuthAccToken;
    }

    public void setOAuthAccToken(String oAuthAccToken) {
        this.oAuthAccToken = oAuthAccToken;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
