package com.videogo.util;

/**
 * Base64 (standard alphabet, no line breaks) between bytes and text.
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
