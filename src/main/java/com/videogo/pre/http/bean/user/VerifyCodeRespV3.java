package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * 验证码请求的返回；bizType 取 VercodeTypeEnum 的 name()
 */
public class VerifyCodeRespV3 extends BaseRespV3 {

    /** where the code was sent (masked) */
    public TerminalBindUserInfo contact;

    public enum VercodeTypeEnum {
        TERMINAL_BIND, TERMINAL_DELETE, USER_DELETE
    }
}
