/*
 * BaseResp reply with a Boolean guest flag, which can also be null.
 */
package com.videogo.pre.http.bean.guest;

import com.videogo.pre.http.bean.BaseResp;

public class GuestEnableResp extends BaseResp {

    public Boolean guest;
}
