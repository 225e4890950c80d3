/*
 * Maps network link status strings to constants that carry a label resource; parsing treats
 * anything it cannot match as a broken link.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.R;

public enum InternetStatus {
    NORMAL("normal", R.string.internet_normal), BREAK("break", R.string.internet_break), IPCONFLICT("ipConflict", R.string.hostmsg_ip_conflict);
    private String status;
    private int resId;

    InternetStatus(String status, int resId) {
        this.status = status;
        this.resId = resId;
    }

    public final String toStatus() {
        return status;
    }

    public final int getResId() {
        return resId;
    }

    /**
     * Null, empty and unrecognised strings all return BREAK, so the result is never null;
     * "ipConflict" must match case exactly to give IPCONFLICT.
     */
    public static InternetStatus getIntentStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return BREAK;
        }
        InternetStatus[] netStatuses = InternetStatus.values();
        for (InternetStatus netStatus : netStatuses) {
            if (TextUtils.equals(netStatus.status, status)) {
                return netStatus;
            }
        }
        return BREAK;
    }
}
