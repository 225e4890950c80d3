/*
 * Reply listing SubSysResp wrappers as SubSysList, plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class SubSystemResp {

    public List<SubSysResp> SubSysList;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
