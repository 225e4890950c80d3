/*
 * BaseResp reply carrying a single username string and nothing else.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

public class UserInfoByTempResp extends BaseResp {

    public String username;

}
