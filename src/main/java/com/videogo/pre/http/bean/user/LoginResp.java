/*
 * BaseResp login reply carrying a LoginInfo plus tk, areaDomain and userId strings.
 */
package com.videogo.pre.http.bean.user;

import com.google.gson.annotations.SerializedName;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.user.LoginInfo;

public class LoginResp extends BaseResp {

    /**
     * The JSON key is loginResp, not the Java field name.
     */
    @SerializedName("loginResp")
    public LoginInfo loginInfo;
    public String tk;
    public String areaDomain;
    public String userId;
}
