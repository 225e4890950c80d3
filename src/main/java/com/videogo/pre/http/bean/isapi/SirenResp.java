/*
 * Reply listing ConfigSirenItemInfo wrappers plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class SirenResp {

    public List<ConfigSirenItemInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
