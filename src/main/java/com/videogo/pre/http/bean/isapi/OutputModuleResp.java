/*
 * Reply listing ConfigOutputModuleInfo wrappers plus statusCode, subStatusCode and errorCode
 * fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class OutputModuleResp {

    public List<ConfigOutputModuleInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
