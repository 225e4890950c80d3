/*
 * Lists the linkage kinds as constants paired with their wire strings; getLinkageType parses a
 * string and getValue serialises one.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

// 联动类型
public enum LinkageType {
    ALARM("alarm"), ARMING("arming"), DISARMING("disarming"), MANUAL_CTRL("manualCtrl");

    private String type;

    LinkageType(String type) {
        this.type = type;
    }

    public final String getValue() {
        return type;
    }

    /**
     * Returns null for unknown or null input rather than a default, so callers must check the
     * result.
     */
    public static LinkageType getLinkageType(String type) {
        for (LinkageType linkageType : LinkageType.values()) {
            if (TextUtils.equals(linkageType.type, type)) {
                return linkageType;
            }
        }
        return null;
    }
}
