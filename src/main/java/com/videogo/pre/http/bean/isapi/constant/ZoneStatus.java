/*
 * Parses zone state strings such as "breakDown" into constants; the string is kept only for this
 * lookup and has no getter.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

public enum ZoneStatus {
    NOT_RELATED("notRelated"), ONLINE("online"), OFFLINE("offline"), TRIGGER("trigger"), BREAK_DOWN("breakDown");

    private String status;

    ZoneStatus(String status) {
        this.status = status;
    }

    /**
     * Unknown, null or differently cased input returns null.
     */
    public static ZoneStatus getZoneStatus(String status) {
        ZoneStatus[] zoneStatuses = ZoneStatus.values();
        for (ZoneStatus zoneStatus : zoneStatuses) {
            if (TextUtils.equals(zoneStatus.status, status)) {
                return zoneStatus;
            }
        }
        return null;
    }
}
