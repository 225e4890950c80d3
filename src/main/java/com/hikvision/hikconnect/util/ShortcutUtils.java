/*
 * Holds only a private log tag and declares no methods.
 */
package com.hikvision.hikconnect.util;

public class ShortcutUtils {

    private static String TAG = "ShortcutUtils";
}
