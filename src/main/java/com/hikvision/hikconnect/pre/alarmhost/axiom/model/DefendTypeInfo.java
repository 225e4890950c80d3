package com.hikvision.hikconnect.pre.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.constant.ZoneType;

/**
 * One zone type the zone may be set to, and whether it is the zone's current type.
 */
public class DefendTypeInfo {
    public ZoneType zoneType;
    public boolean selected;
}
