/*
 * Login reply of the v3 API, made of user, session and area parts, plus tempToken and contact for
 * logins that need further steps. The two factories both return a reply with all three parts
 * present: one left blank for callers to fill, and one that copies a stored UserInfo's identity
 * fields and session ids into it.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.pre.model.user.UserInfo;

/**
 * v3 登录返回：用户、会话和所属区域
 */
public class LoginRespV3 extends BaseRespV3 {

    public LoginUser loginUser;

    public LoginSession loginSession;

    public AreaDomain loginArea;

    /** a temporary token, given when the login needs a further check */
    public String tempToken;

    /** the bound terminal's contact (masked), given when the hardware check of the login fails */
    public TerminalBindUserInfo contact;

    /**
     * All three parts are created here, so callers can set fields on loginUser, loginSession and
     * loginArea without null checks; tempToken and contact stay null.
     */
    public static LoginRespV3 newLoginRespV3() {
        LoginRespV3 resp = new LoginRespV3();
        resp.loginUser = new LoginUser();
        resp.loginSession = new LoginSession();
        resp.loginArea = new AreaDomain();
        return resp;
    }

    /**
     * The stored user as a login answer.
     */
    public static LoginRespV3 newLoginRespV3(UserInfo user) {
        // Starting from the blank reply leaves loginArea as an empty AreaDomain and needTrans and
        // transferringToStandaloneRegion false. A null user throws NullPointerException at the
        // first getter below.
        LoginRespV3 resp = newLoginRespV3();
        resp.loginUser.userId = user.getUserId();
        resp.loginUser.username = user.getUsername();
        resp.loginUser.phone = user.getPhone();
        resp.loginUser.email = user.getEmail();
        resp.loginUser.userCode = user.getUserCode();
        resp.loginSession.sessionId = user.getSessionid();
        resp.loginSession.rfSessionId = user.getRfSessionId();
        return resp;
    }

    public static class LoginUser {

        public String userId;

        public String username;

        public String phone;

        public String email;

        public String userCode;

        public boolean needTrans;

        public boolean transferringToStandaloneRegion;
    }

    public static class LoginSession {

        public String sessionId;

        public String rfSessionId;
    }
}
