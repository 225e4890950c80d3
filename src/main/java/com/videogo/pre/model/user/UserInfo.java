/*
 * Model class marked @RealmClass holding a user's identity, contact details, session ids, login
 * mode and credentials. Each public getter and setter delegates to a matching realmGet$ or
 * realmSet$ method that by default reads or writes the private field, so a proxy subclass can swap
 * in its own storage. The constructor injects proxy context first, then sets defaults, and
 * getFullLoginAccount combines the area code and account according to the login mode.
 */
package com.videogo.pre.model.user;

import android.text.TextUtils;

import unnamed.RealmObjectProxy;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.UserInfoProxyInterface;

/**
 * @description ：用户信息类
 */
@RealmClass
public class UserInfo implements UserInfoProxyInterface, RealmModel {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户昵称
     */
    private String username;
    /**
     * 用户手机号
     */
    private String phone;
    /**
     * 用户邮箱
     */
    private String email;
    /**
     * RF会话ID
     */
    private String rfSessionId;
    /**
     * 会话ID
     */
    private String sessionid;
    /**
     * 登录模式（1为手机登录）
     */
    private int loginmode;
    /**
     * 登录账号
     */
    private String loginaccount;
    /**
     * 登录区号
     */
    private String logintc;
    /**
     * 用户登录密码
     */
    private String password;
    /**
     * 用户UserCode
     */
    private String userCode;

    /**
     * Defaults leave userId, username, both session ids, loginaccount and logintc as empty strings
     * and loginmode as 2; phone, email, password and userCode stay null.
     */
    public UserInfo() {
        // Only subclasses that implement RealmObjectProxy get their context injected, and this
        // runs before any field is set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        // Setters rather than field writes are used, so an overriding proxy subclass records the
        // defaults in its own storage.
        setUserId("");
        setUsername("");
        setRfSessionId("");
        setSessionid("");
        // Any mode other than 1 makes getFullLoginAccount return the bare account, so a new user
        // starts in that branch.
        setLoginmode(2);
        setLoginaccount("");
        setLogintc("");
    }

    /**
     * Never returns null: in mode 1 it prefixes the area code, e.g. logintc "44" and loginaccount
     * "7000" give "447000"; in any other mode it returns loginaccount alone, and "" whenever a
     * needed part is missing.
     */
    public String getFullLoginAccount() {
        if (getLoginmode() == 1) {
            // TextUtils.isEmpty treats null and "" alike; an account without its area code is not
            // returned at all in this mode.
            if (TextUtils.isEmpty(getLoginaccount()) || TextUtils.isEmpty(getLogintc())) {
                return "";
            } else {
                return getLogintc() + getLoginaccount();
            }
        } else {
            // Null is turned into "" here, so callers need no null check.
            if (TextUtils.isEmpty(getLoginaccount())) {
                return "";
            } else {
                return getLoginaccount();
            }
        }
    }

    /**
     * Getters and setters go through their realmGet$ or realmSet$ counterparts, so overriding
     * those accessors is the single point that changes where values live.
     */
    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getRfSessionId() {
        return realmGet$rfSessionId();
    }

    public void setRfSessionId(String rfSessionId) {
        realmSet$rfSessionId(rfSessionId);
    }

    public String getSessionid() {
        return realmGet$sessionid();
    }

    public void setSessionid(String sessionid) {
        realmSet$sessionid(sessionid);
    }

    public int getLoginmode() {
        return realmGet$loginmode();
    }

    public void setLoginmode(int loginmode) {
        realmSet$loginmode(loginmode);
    }

    public String getLoginaccount() {
        return realmGet$loginaccount();
    }

    public void setLoginaccount(String loginaccount) {
        realmSet$loginaccount(loginaccount);
    }

    public String getLogintc() {
        return realmGet$logintc();
    }

    public void setLogintc(String logintc) {
        realmSet$logintc(logintc);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    /**
     * The constructor gives no default, so this is null until set.
     */
    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    public String getUserCode() {
        return realmGet$userCode();
    }

    public void setUserCode(String userCode) {
        realmSet$userCode(userCode);
    }

    /**
     * These accessors are the only code that touches the private fields after construction.
     */
    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$loginaccount() {
        return loginaccount;
    }

    @Override
    public int realmGet$loginmode() {
        return loginmode;
    }

    @Override
    public String realmGet$logintc() {
        return logintc;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$rfSessionId() {
        return rfSessionId;
    }

    @Override
    public String realmGet$sessionid() {
        return sessionid;
    }

    @Override
    public String realmGet$userCode() {
        return userCode;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$email(String value) {
        email = value;
    }

    @Override
    public void realmSet$loginaccount(String value) {
        loginaccount = value;
    }

    @Override
    public void realmSet$loginmode(int value) {
        loginmode = value;
    }

    @Override
    public void realmSet$logintc(String value) {
        logintc = value;
    }

    @Override
    public void realmSet$password(String value) {
        password = value;
    }

    @Override
    public void realmSet$phone(String value) {
        phone = value;
    }

    @Override
    public void realmSet$rfSessionId(String value) {
        rfSessionId = value;
    }

    @Override
    public void realmSet$sessionid(String value) {
        sessionid = value;
    }

    @Override
    public void realmSet$userCode(String value) {
        userCode = value;
    }

    @Override
    public void realmSet$userId(String value) {
        userId = value;
    }

    @Override
    public void realmSet$username(String value) {
        username = value;
    }
}
