package com.videogo.pre.http.bean;

/**
 * 旧版接口的返回：resultCode 为 0 表示成功
 */
public class BaseResp {

    public int resultCode;

    public String resultDes;
}
