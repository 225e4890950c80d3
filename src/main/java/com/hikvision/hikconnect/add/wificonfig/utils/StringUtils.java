/*
 * Wraps a string in double quotes or strips one pair of them, and returns an empty string for null
 * or empty input.
 */
package com.hikvision.hikconnect.add.wificonfig.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String addQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int len = str.length() - 1;
        // A lone quote character counts as already quoted.
        if (len < 0 || (str.charAt(0) == '\"' && str.charAt(len) == '\"')) {
            return str;
        }
        return "\"" + str + "\"";
    }

    public static String removeQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int len = str.length() - 1;
        // Strings of three characters or fewer stay as they are, so a quoted "a" keeps its quotes
        // while a quoted "ab" becomes ab.
        if (len <= 2 || str.charAt(0) != '\"' || str.charAt(len) != '\"') {
            return str;
        }
        return str.substring(1, len);
    }
}
