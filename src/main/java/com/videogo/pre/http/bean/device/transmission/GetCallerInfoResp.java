/*
 * Reply locating a caller by zone, building, unit, floor, device number and device type.
 */
package com.videogo.pre.http.bean.device.transmission;

public class GetCallerInfoResp {

    public int buildingNo;
    public int devNo;
    public int devType;
    public int floorNo;
    public int unitNo;
    public int zoneNo;
}
