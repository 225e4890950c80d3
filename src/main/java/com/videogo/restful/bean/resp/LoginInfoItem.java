/*
 * Holds one login record as thirteen public fields, each tagged with a ReportKey of the same name.
 * There are no accessors, so callers read and write the fields directly. Longitude and latitude
 * are kept as strings, not numbers.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class LoginInfoItem {

    @ReportKey(value = "clientType")
    public int clientType;
    @ReportKey(value = "cuName")
    public String cuName;
    @ReportKey(value = "id")
    public String id;
    @ReportKey(value = "sessionId")
    public String sessionId;
    @ReportKey(value = "useTime")
    public String useTime;
    @ReportKey(value = "userId")
    public String userId;
    @ReportKey(value = "indexCode")
    public String indexCode;
    @ReportKey(value = "useType")
    public int useType;
    @ReportKey(value = "location")
    public String location;
    @ReportKey(value = "ip")
    public String ip;
    @ReportKey(value = "sign")
    public String sign;
    @ReportKey(value = "longitude")
    public String longitude;
    @ReportKey(value = "latitude")
    public String latitude;
}
