/*
 * Formats dates with SimpleDateFormat objects cached per pattern, one per thread, because a shared
 * SimpleDateFormat is not safe across threads.
 */
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Date formats kept per pattern and per thread.
 */
public class EZDateFormat {

    private static final Map<String, ThreadLocal<SimpleDateFormat>> FORMATS =
            new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    private static SimpleDateFormat get(String pattern) {
        ThreadLocal<SimpleDateFormat> local;
        // The lock keeps two threads from each adding a holder for the same pattern. local.get()
        // runs outside it because the value belongs to the calling thread.
        synchronized (FORMATS) {
            local = FORMATS.get(pattern);
            if (local == null) {
                local = new ThreadLocalDateFormat(pattern);
                FORMATS.put(pattern, local);
            }
        }
        return local.get();
    }

    public static String format(String pattern, long millis) {
        return get(pattern).format(new Date(millis));
    }

    public static String format(String pattern, Date date) {
        return get(pattern).format(date);
    }
}
