package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.ResourceIds;

public enum ZoneType {
    INSTANT("Instant", ResourceIds.StringIds.hostdef_instant_zone, ResourceIds.StringIds.instance_defend_type_introduce),
    DELAY("Delay", ResourceIds.StringIds.hostdef_delay_zone, ResourceIds.StringIds.delay_defend_type_introduce),
    FOLLOW("Follow", ResourceIds.StringIds.follow_defend_area, ResourceIds.StringIds.follow_defend_type_introduce),
    PERIMETER("Perimeter", ResourceIds.StringIds.hostdef_perimeter_zone, ResourceIds.StringIds.perimeter_defend_type_introduce),
    /**
     * The wire value starts with a digit ("24hNoSound"), hence the spelled-out constant name.
     */
    TWO_FOUR_NO_SOUND("24hNoSound", ResourceIds.StringIds.hostdef_24hour_slient_zone, ResourceIds.StringIds.two_four_defend_type_introduce),
    EMERGENCY("Emergency", ResourceIds.StringIds.emergency_defend_area, ResourceIds.StringIds.emergency_defend_type_introduce),
    FIRE("Fire", ResourceIds.StringIds.hostdef_supervised_fire_zone, ResourceIds.StringIds.fire_defend_type_introduce),
    GAS("Gas", ResourceIds.StringIds.gas_defend_area, ResourceIds.StringIds.gas_defend_type_introduce),
    MEDICAL("Medical", ResourceIds.StringIds.medical_defend_area, ResourceIds.StringIds.medical_defend_type_introduce),
    TIMEOUT("Timeout", ResourceIds.StringIds.timeout_defend_area, ResourceIds.StringIds.timeout_defend_type_introduce),
    /**
     * The wire value contains a hyphen, "Non-Alarm", which must match exactly.
     */
    NON_ALARM("Non-Alarm", ResourceIds.StringIds.hostdef_disable, ResourceIds.StringIds.non_alarm_defend_type_introduce);

    private String value;
    private int resId;
    private int introduce;

    /**
     * resId is the zone's display name; introduce is the string resource describing its behaviour.
     */
    ZoneType(String zoneTypes, int resId, int introduce) {
        this.value = zoneTypes;
        this.resId = resId;
        this.introduce = introduce;
    }

    public final String getValue() {
        return value;
    }

    public final int getResId() {
        return resId;
    }

    public final int getIntroduce() {
        return introduce;
    }

    /**
     * Any unmatched, null or differently cased string falls back to INSTANT, so a missing type
     * reads as an instant zone.
     */
    public static ZoneType getZoneType(String typeStr) {
        ZoneType[] zoneTypes = ZoneType.values();
        for (ZoneType zoneType : zoneTypes) {
            if (TextUtils.equals(typeStr, zoneType.value)) {
                return zoneType;
            }
        }
        return INSTANT;
    }

}
