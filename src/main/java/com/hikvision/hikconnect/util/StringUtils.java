package com.hikvision.hikconnect.util;

import com.hikvision.hikconnect.pre.alarmhost.axiom.model.TimeInfo;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text forms of durations for the alarm host screens; durations are in seconds.
 */
public class StringUtils {

    /**
     * As a clock, e.g. 75 -> "01:15", 3675 -> "01:01:15".
     */
    public static String formatTime(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * With units, leaving out those that are zero, e.g. 75 -> "1min15s", 3600 -> "1h", 0 -> "0s".
     */
    public static String formatDuration(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("h");
        }
        if (minute > 0) {
            sb.append(minute).append("min");
        }
        if (second > 0 || sb.length() == 0) {
            sb.append(second).append("s");
        }
        return sb.toString();
    }

    /**
     * The hub's remaining mobile data as the device reports it (a number, taken as MB), e.g.
     * "512" -> "512MB", "1536" -> "1.5GB"; text that is no number is shown as it is.
     */
    public static String formatFlow(Context context, String flow) {
        if (flow == null || flow.trim().isEmpty()) {
            return "";
        }
        double mb;
        try {
            mb = Double.parseDouble(flow.trim());
        } catch (NumberFormatException e) {
            return flow;
        }
        if (mb >= 1024) {
            return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(mb / 1024) + "GB";
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(mb) + "MB";
    }

    /**
     * A time of day written "HH:mm", e.g. "09:30" -> 9 h 30 min.
     */
    public static TimeInfo parseTime(String time) {
        String[] parts = time.split(":");
        TimeInfo info = new TimeInfo();
        info.hour = Integer.parseInt(parts[0].trim());
        info.minute = Integer.parseInt(parts[1].trim());
        return info;
    }
}
