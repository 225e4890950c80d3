/*
 * Old-style response carrying an expiry time, a ticket string and a P2PSecret.
 */
package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.config.P2PSecret;

public class P2PConfigInfoResp extends BaseResp {

    public long expireTime;
    public String ticket;
    public P2PSecret secret;
}
