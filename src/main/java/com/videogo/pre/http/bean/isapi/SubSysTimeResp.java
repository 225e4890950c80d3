/*
 * Reply listing ConfigSubSysTimeInfo wrappers plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class SubSysTimeResp {

    public List<ConfigSubSysTimeInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
