/*
 * Reply listing ZoneItemResp wrappers as ZoneList, plus status and error fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class ZoneResp {

    public List<ZoneItemResp> ZoneList;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
