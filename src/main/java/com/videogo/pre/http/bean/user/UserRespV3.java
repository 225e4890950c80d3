/*
 * BaseRespV3 reply whose own nested UserInfo, not the model UserInfo, holds username, phone and
 * email.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class UserRespV3 extends BaseRespV3 {

    public UserInfo userInfo;

    public static class UserInfo {
        public String username;
        public String phone;
        public String email;
    }
}
