/*
 * Maps the alarm arming modes to and from the lowercase strings used on the wire; getArmWay does
 * the reverse lookup.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

public enum ArmWay {
    STAY("stay"),AWAY("away"),DISARM("disarm");
    private String value;

    ArmWay(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, and unknown or null input returns null, so "Stay"
     * gives null.
     */
    public static ArmWay getArmWay(String value){
        ArmWay[] armWays = ArmWay.values();
        for (ArmWay armWay : armWays) {
            if(TextUtils.equals(armWay.value,value)){
                return armWay;
            }
        }
        return null;
    }
}
