/*
 * Reply listing ZoneItemConfigInfo entries plus statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class GetZoneConfigResp {

    public List<ZoneItemConfigInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
