/*
 * Reply listing ConfigRepeaterInfo wrappers plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class RepeaterResp {

    public List<ConfigRepeaterInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
