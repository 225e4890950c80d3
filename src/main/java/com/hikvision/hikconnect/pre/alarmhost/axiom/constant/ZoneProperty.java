package com.hikvision.hikconnect.pre.alarmhost.axiom.constant;

import com.videogo.pre.http.bean.isapi.ZoneCapInfo;

/**
 * The zone settings that only some zone types take: bypass when armed away, chime, silent alarm.
 */
public enum ZoneProperty {
    awayBypass,
    chime,
    silent;

    /**
     * Whether the host offers the property for zones of this type. The capability's flag for the
     * property lists the zone types that take it, comma separated.
     */
    public static boolean supportProperty(ZoneCapInfo zoneCap, String zoneType, ZoneProperty property) {
        String types;
        switch (property) {
            case awayBypass:
                types = zoneCap.stayAwayEnabled;
                break;
            case chime:
                types = zoneCap.chimeEnabled;
                break;
            default:
                types = zoneCap.silentEnabled;
                break;
        }
        if (types == null || zoneType == null) {
            return false;
        }
        for (String type : types.split(",")) {
            if (type.trim().equals(zoneType)) {
                return true;
            }
        }
        return false;
    }
}
