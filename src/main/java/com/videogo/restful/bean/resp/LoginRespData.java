/*
 * Holds account and session data: identifiers, int and boolean flags, domains, nested user and
 * cloud-user beans, and a list of bound terminals. Every field carries a ReportKey with its key
 * name. Two fields also carry Gson's SerializedName, so Gson maps a JSON key that differs from the
 * Java field name. Each field has one plain getter and setter, and nothing is derived, validated
 * or copied. Object fields read null until set.
 */
package com.videogo.restful.bean.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import unnamed.ReportKey;

public class LoginRespData {

    @ReportKey(value = "userBindType")
    private int userBindType;
    /**
     * Gson reads and writes this field under the JSON key ssp, and the ReportKey uses the same
     * lower-case key, while the Java field and its accessors spell it sSP.
     */
    @SerializedName("ssp")
    @ReportKey(value = "ssp")
    private int sSP;
    @ReportKey(value = "sessionId")
    private String sessionId;
    @ReportKey(value = "userId")
    private String userId;
    /**
     * The key is enableP2PNew while the field and its accessors say enableP2P. JSON built by hand
     * must use enableP2PNew, because Gson looks only for the serialized name.
     */
    @SerializedName("enableP2PNew")
    @ReportKey(value = "enableP2PNew")
    private int enableP2P;
    @ReportKey(value = "enableUserCloud")
    private int enableUserCloud;
    @ReportKey(value = "userCode")
    private String userCode;
    /**
     * Stored as an int, not a boolean; the setter accepts any int value.
     */
    @ReportKey(value = "https")
    private int https;
    /**
     * The minute and second values are separate ints. Nothing combines them into one duration or
     * checks that second stays below 60.
     */
    @ReportKey(value = "minute")
    private int minute;
    @ReportKey(value = "second")
    private int second;
    @ReportKey(value = "authType")
    private String authType;
    @ReportKey(value = "cloudserviceShield")
    private int cloudserviceShield;
    /**
     * A boolean never set reads false, the same as an explicit false.
     */
    @ReportKey(value = "transferring")
    private boolean transferring;
    @ReportKey(value = "areaDomain")
    private String areaDomain;
    /**
     * UserDto also has httpDomain and areaDomain; these top-level fields are separate and are not
     * kept in step with either nested bean.
     */
    @ReportKey(value = "httpDomain")
    private String httpDomain;
    /**
     * Two fields share the UserDto type, userInfo here and userDto below, under separate keys.
     * Each is set on its own, and nothing copies one into the other.
     */
    @ReportKey(value = "userInfo")
    private UserDto userInfo;
    @ReportKey(value = "hikCloudUser")
    private HikCloudUser hikCloudUser;
    /**
     * An int kept apart from bindTerminalList; no code links this value to the list's size.
     */
    @ReportKey(value = "bindTerminal")
    private int bindTerminal;
    @ReportKey(value = "openTerminal")
    private int openTerminal;
    @ReportKey(value = "needTrans")
    private boolean needTrans;
    @ReportKey(value = "limit")
    private int limit;
    @ReportKey(value = "phone")
    private String phone;
    /**
     * The getter returns the stored list reference itself, so a caller that mutates it changes the
     * list held here.
     */
    @ReportKey(value = "bindTerminalList")
    private List<BindTerminal> bindTerminalList;
    @ReportKey(value = "tk")
    private String tk;
    @ReportKey(value = "userDto")
    private UserDto userDto;

    public int getUserBindType() {
        return userBindType;
    }

    public void setUserBindType(int userBindType) {
        this.userBindType = userBindType;
    }

    public int getSSP() {
        return sSP;
    }

    public void setSSP(int sSP) {
        this.sSP = sSP;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEnableP2P() {
        return enableP2P;
    }

    public void setEnableP2P(int enableP2P) {
        this.enableP2P = enableP2P;
    }

    public int getEnableUserCloud() {
        return enableUserCloud;
    }

    public void setEnableUserCloud(int enableUserCloud) {
        this.enableUserCloud = enableUserCloud;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getHttps() {
        return https;
    }

    public void setHttps(int https) {
        this.https = https;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public int getCloudserviceShield() {
        return cloudserviceShield;
    }

    public void setCloudserviceShield(int cloudserviceShield) {
        this.cloudserviceShield = cloudserviceShield;
    }

    public boolean isTransferring() {
        return transferring;
    }

    public void setTransferring(boolean transferring) {
        this.transferring = transferring;
    }

    public String getAreaDomain() {
        return areaDomain;
    }

    public void setAreaDomain(String areaDomain) {
        this.areaDomain = areaDomain;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDto userInfo) {
        this.userInfo = userInfo;
    }

    public HikCloudUser getHikCloudUser() {
        return hikCloudUser;
    }

    public void setHikCloudUser(HikCloudUser hikCloudUser) {
        this.hikCloudUser = hikCloudUser;
    }

    public int getBindTerminal() {
        return bindTerminal;
    }

    public void setBindTerminal(int bindTerminal) {
        this.bindTerminal = bindTerminal;
    }

    public int getOpenTerminal() {
        return openTerminal;
    }

    public void setOpenTerminal(int openTerminal) {
        this.openTerminal = openTerminal;
    }

    public boolean isNeedTrans() {
        return needTrans;
    }

    public void setNeedTrans(boolean needTrans) {
        this.needTrans = needTrans;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<BindTerminal> getBindTerminalList() {
        return bindTerminalList;
    }

    public void setBindTerminalList(List<BindTerminal> bindTerminalList) {
        this.bindTerminalList = bindTerminalList;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public UserDto getUserDto() {
        return userDto;
    }

    public void setUserDto(UserDto userDto) {
        this.userDto = userDto;
    }
}
