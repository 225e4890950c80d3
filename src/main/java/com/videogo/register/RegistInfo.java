/*
 * Holds the fields of one registration as a serializable bean: account name, password, user type,
 * contact, phone, vcode, email, area id, referrer, and family and company addresses both as names
 * and as ids. Callers fill it through the setters or one of the two constructors and read it back
 * through the getters. No method checks or changes a value; the only derived values are the two
 * location-name joins. The default constructor leaves every string field except referrals
 * non-null, so a fresh instance reads back empty strings rather than null.
 */
package com.videogo.register;

import java.io.Serializable;

/**
 * Description : 注册信息类
 */

public class RegistInfo implements Serializable {

    // 注册流程类型
    private int regType;

    private static final long serialVersionUID = 1L;

    /**
     * 用户名/登录名
     **/
    private String mUserName;
    /**
     * 密码
     **/
    private String mPassword;
    /**
     * 用户类型
     **/
    private int mUserType;
    /**
     * 联系人
     **/
    private String mContact;
    /**
     * 手机号码
     **/
    private String mPhoneNum;
    /**
     * 验证码
     **/
    private String mVcode;
    /**
     * 公司地址
     **/
    private String mCompanyAddress = "";
    /**
     * 固定电话
     **/
    private String mFixedPhone = "";

    /**
     * 邮箱地址
     **/
    private String mEmail;
    /**
     * 地区
     **/
    private int mAreaId;

    /**
     * 介绍人
     */
    private String referrals;

    /**
     * The family address names start as empty strings, so getFamilyLocationName on an untouched
     * instance returns two spaces.
     */
    private String familyprovince = "", familycity = "", familyarea = "";  //家庭地址

    /**
     * The id strings are kept apart from the names, and nothing in this class keeps an id and its
     * name in step.
     */
    private String familyprovinceId = "", familycityId = "", familyareaId = "";  //家庭地址ID

    /**
     * Company names default to empty strings, just as the family names do, and
     * getCompanyLocationName joins them.
     */
    private String companyProvince = "", companycity = "", companyarea = "";  //公司地址

    private String companyprovinceId = "", companycityId = "", companyareaId = "";  //公司地址ID


    /**
     * Sets regType to 1 and mAreaId to -1, and leaves referrals null.
     */
    public RegistInfo() {
        mUserName = "";
        mPassword = "";
        mUserType = 0;
        mContact = "";
        mPhoneNum = "";
        mVcode = "";
        mEmail = "";
        mAreaId = -1;
        regType = 1;
    }

    /**
     * Unlike the default constructor, this one leaves regType at 0 and referrals null. It also
     * stores area as an id rather than a name.
     */
    public RegistInfo(String userName, String password, int userType,
                      String contact, String area, String phoneNum, String vcode, String mEmail, int mAreaId) {
        mUserName = userName;
        mPassword = password;
        mUserType = userType;
        mContact = contact;
        // User type 0 sends area to familyareaId. Any other value, such as 1 or 2, sends it to
        // companyareaId, and the other id stays empty.
        if (mUserType == 0) { // 家庭用户
            this.familyareaId = area;
        } else { // 企业用户
            this.setCompanyareaId(area);
        }
        this.mPhoneNum = phoneNum;
        this.mVcode = vcode;
        this.mEmail = mEmail;
        this.mAreaId = mAreaId;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public String getVcode() {
        return mVcode;
    }

    public void setVcode(String vcode) {
        mVcode = vcode;
    }

    public void setmCompanyAddress(String mCompanyAddress) {
        this.mCompanyAddress = mCompanyAddress;
    }

    public String getCompanyAddress() {
        return mCompanyAddress;
    }

    public void setmFixedPhone(String mFixedPhone) {
        this.mFixedPhone = mFixedPhone;
    }

    public String getmFixedPhone() {
        return mFixedPhone;
    }

    /**
     * Joins province, city and area with single spaces. For example, "P", "C" and "A" give "P C
     * A", and a null part appears as the text null.
     */
    public String getFamilyLocationName() {
        return familyprovince + ' ' + familycity + ' ' + familyarea;
    }

    /**
     * Same join as the family name, over the three company name fields.
     */
    public String getCompanyLocationName() {
        return companyProvince + ' ' + companycity + ' ' + companyarea;
    }

    public String getFamilyProvince() {
        return familyprovince;
    }

    public void setFamilyProvince(String province) {
        this.familyprovince = province;
    }

    public String getFamilyCity() {
        return familycity;
    }

    public void setFamilyCity(String city) {
        this.familycity = city;
    }

    public String getFamilyArea() {
        return familyarea;
    }

    public void setFamilyArea(String area) {
        this.familyarea = area;
    }

    public String getFamilyProvinceId() {
        return familyprovinceId;
    }

    public void setFamilyProvinceId(String familyprovinceId) {
        this.familyprovinceId = familyprovinceId;
    }

    public String getFamilyCityId() {
        return familycityId;
    }

    public void setFamilyCityId(String familycityId) {
        this.familycityId = familycityId;
    }

    public String getFamilyAreaId() {
        return familyareaId;
    }

    public void setFamilyAreaId(String areaid) {
        this.familyareaId = areaid;
    }

    public String getCompanyProvince() {
        return companyProvince;
    }

    public void setCompanyProvince(String companyprovince) {
        this.companyProvince = companyprovince;
    }

    public String getCompanycity() {
        return companycity;
    }

    public void setCompanycity(String companycity) {
        this.companycity = companycity;
    }

    public String getCompanyarea() {
        return companyarea;
    }

    public void setCompanyarea(String companyarea) {
        this.companyarea = companyarea;
    }

    public String getCompanyprovinceId() {
        return companyprovinceId;
    }

    public void setCompanyprovinceId(String companyprovinceId) {
        this.companyprovinceId = companyprovinceId;
    }

    public String getCompanyCityId() {
        return companycityId;
    }

    public void setCompanycityId(String companycityId) {
        this.companycityId = companycityId;
    }

    public String getCompanyareaId() {
        return companyareaId;
    }

    public void setCompanyareaId(String companyareaId) {
        this.companyareaId = companyareaId;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * mAreaId is an int, separate from the string area ids, and it is -1 after the default
     * constructor.
     */
    public int getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(int mAreaId) {
        this.mAreaId = mAreaId;
    }

    /**
     * regType is 1 after the default constructor and 0 after the field-taking one unless it is set
     * here.
     */
    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
