package com.videogo.pre.http.bean;

/**
 * v3 接口的返回：meta.code 为 200 表示成功
 */
public class BaseRespV3 {

    /** the HTTP status, set by the client and not read from the body */
    public transient int httpCode;

    public Meta meta;

    public static class Meta {

        public int code;

        public String message;
    }
}
