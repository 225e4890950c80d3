/*
 * Reply listing ConfigOutputInfo wrappers plus statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class GetOutputResp {

    public List<ConfigOutputInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
