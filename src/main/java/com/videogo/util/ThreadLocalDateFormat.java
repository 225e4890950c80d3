/*
 * Gives each thread its own SimpleDateFormat for one pattern, so threads never share a formatter
 * instance.
 */
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {
    final String pattern;
    final boolean useGmt8;

    ThreadLocalDateFormat(String pattern) {
        super();
        this.pattern = pattern;
        this.useGmt8 = false;
    }

    @Override
    protected final SimpleDateFormat initialValue() {
        // Runs once per thread, on that thread's first get(); the default locale is read at that
        // moment, not when this object is built.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (useGmt8)
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }
}
