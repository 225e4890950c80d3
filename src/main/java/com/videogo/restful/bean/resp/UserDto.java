/*
 * Holds a user's profile as nineteen plain fields, each tagged by a ReportKey of the same name,
 * with one getter and one setter per field. Contact details, titles, paths and times are Strings
 * kept exactly as given. Category, userType, areaId and score are ints. Nothing here is parsed,
 * validated or derived.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class UserDto {

    @ReportKey(value = "companyAddress")
    private String companyAddress;
    @ReportKey(value = "contact")
    private String contact;
    /**
     * Stored as given; no address format is checked.
     */
    @ReportKey(value = "email")
    private String email;
    @ReportKey(value = "fixedPhone")
    private String fixedPhone;
    @ReportKey(value = "location")
    private String location;
    /**
     * Separate from fixedPhone below; the two are set independently, and neither falls back to the
     * other.
     */
    @ReportKey(value = "phone")
    private String phone;
    /**
     * A String even when it holds digits, so leading zeros are preserved.
     */
    @ReportKey(value = "indexCode")
    private String indexCode;
    /**
     * Any int is accepted; no set of allowed values is enforced.
     */
    @ReportKey(value = "category")
    private int category;
    @ReportKey(value = "homeTitle")
    private String homeTitle;
    /**
     * Kept as the raw String; nothing resolves it against a domain or base path.
     */
    @ReportKey(value = "avatarPath")
    private String avatarPath;
    @ReportKey(value = "userType")
    private int userType;
    /**
     * The areaId is an int and areaInfo is a String; they are stored apart, and nothing checks
     * that they agree.
     */
    @ReportKey(value = "areaId")
    private int areaId;
    @ReportKey(value = "areaInfo")
    private String areaInfo;
    @ReportKey(value = "lastLoginDevice")
    private String lastLoginDevice;
    /**
     * No date type or format is applied to these times, so a caller must parse them itself before
     * comparing them.
     */
    @ReportKey(value = "lastLoginTime")
    private String lastLoginTime;
    @ReportKey(value = "registerTime")
    private String registerTime;
    /**
     * An int that reads 0 until set, the same as an explicit score of 0.
     */
    @ReportKey(value = "score")
    private int score;
    /**
     * Uses the same key names as the top-level domain fields of the login data bean, but each copy
     * is stored separately.
     */
    @ReportKey(value = "httpDomain")
    private String httpDomain;
    @ReportKey(value = "areaDomain")
    private String areaDomain;

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getLastLoginDevice() {
        return lastLoginDevice;
    }

    public void setLastLoginDevice(String lastLoginDevice) {
        this.lastLoginDevice = lastLoginDevice;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    public String getAreaDomain() {
        return areaDomain;
    }

    public void setAreaDomain(String areaDomain) {
        this.areaDomain = areaDomain;
    }
}
