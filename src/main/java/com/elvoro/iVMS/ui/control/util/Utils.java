package com.elvoro.iVMS.ui.control.util;

import android.content.Context;

/**
 * Sizes and address checks for the local device screens.
 */
public class Utils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * The distance between two points given as {x, y}.
     */
    public static double distance(float[] from, float[] to) {
        float dx = to[0] - from[0];
        float dy = to[1] - from[1];
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * A dotted IPv4 address: four numbers 0 to 255.
     */
    public static boolean isValidIpAddress(String address) {
        return parseIpv4(address) != -1L;
    }

    /**
     * A subnet mask: a valid IPv4 address whose one bits all come before its zero bits, and not
     * all zero.
     */
    public static boolean isValidSubnetMask(String mask) {
        long value = parseIpv4(mask);
        if (value <= 0L) {
            return false;
        }
        long inverted = ~value & 0xFFFFFFFFL;
        return (inverted & (inverted + 1)) == 0;
    }

    private static long parseIpv4(String address) {
        if (address == null) {
            return -1L;
        }
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1L;
        }
        long value = 0;
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3) {
                return -1L;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return -1L;
                }
            }
            int n = Integer.parseInt(part);
            if (n > 255) {
                return -1L;
            }
            value = (value << 8) | n;
        }
        return value;
    }
}
