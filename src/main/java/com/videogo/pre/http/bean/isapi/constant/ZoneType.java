/*
 * Describes each zone type by its wire string, a resource for its name and a resource for its
 * explanatory text. getZoneType parses received strings, getValue gives the string to send back,
 * and getResId and getIntroduce supply the display texts.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.R;

public enum ZoneType {
    INSTANT("Instant", R.string.hostdef_instant_zone, R.string.instance_defend_type_introduce),
    DELAY("Delay", R.string.hostdef_delay_zone, R.string.delay_defend_type_introduce),
    FOLLOW("Follow", R.string.follow_defend_area, R.string.follow_defend_type_introduce),
    PERIMETER("Perimeter", R.string.hostdef_perimeter_zone, R.string.perimeter_defend_type_introduce),
    TWO_FOUR_NO_SOUND("24hNoSound", R.string.hostdef_24hour_slient_zone, R.string.two_four_defend_type_introduce),
    EMERGENCY("Emergency", R.string.emergency_defend_area, R.string.emergency_defend_type_introduce),
    FIRE("Fire", R.string.hostdef_supervised_fire_zone, R.string.fire_defend_type_introduce),
    GAS("Gas", R.string.gas_defend_area, R.string.gas_defend_type_introduce),
    MEDICAL("Medical", R.string.medical_defend_area, R.string.medical_defend_type_introduce),
    TIMEOUT("Timeout", R.string.timeout_defend_area, R.string.timeout_defend_type_introduce),
    NON_ALARM("Non-Alarm", R.string.hostdef_disable, R.string.non_alarm_defend_type_introduce);

    /**
     * The wire strings are capitalised and include forms like "24hNoSound" and "Non-Alarm", so
     * they cannot be derived from the constant names.
     */
    private String value;
    private int resId;
    /**
     * String resource id of the longer explanation of the type, separate from the name held in
     * resId.
     */
    private int introduce;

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
     * Only an exact match counts; anything else, including null, falls back to INSTANT, so "delay"
     * in lowercase yields INSTANT, not DELAY.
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
