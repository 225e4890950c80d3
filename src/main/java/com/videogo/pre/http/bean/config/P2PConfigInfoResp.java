package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseResp;

public class P2PConfigInfoResp extends BaseResp {

    public int expireTime;
    public String ticket;
    public String secret;
}
