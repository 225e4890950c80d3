package com.videogo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to text and back. Record times of the cloud and the devices come as "yyyyMMddHHmmss"
 * ("yyyyMMddHHmmssSSS" in file ids); log times as "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String COMPACT = "yyyyMMddHHmmss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DATE_TIME);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : format(pattern).format(date);
    }

    public static String dateToString(Date date) {
        return formatDate(date);
    }

    public static String formatDateTime(long millis) {
        return formatDate(new Date(millis));
    }

    /** A moment of a log line, to the millisecond. */
    public static String formatTime(long millis) {
        return formatDate(new Date(millis), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String formatDay(Calendar calendar) {
        return formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    public static String formatHourMinute(Calendar calendar) {
        return formatDate(calendar.getTime(), "HH:mm");
    }

    public static String calendarToDateString(Calendar calendar) {
        return formatDay(calendar);
    }

    public static String calendarToTimeString(Calendar calendar) {
        return formatDate(calendar.getTime(), "HH:mm:ss");
    }

    /** The time of day of a log time. */
    public static String formatLogTime(String logTime) {
        Date date = parseDate(logTime, DATE_TIME);
        return date == null ? logTime : formatDate(date, "HH:mm:ss");
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A "yyyyMMddHHmmss" time in milliseconds; -1 where it can't be read. */
    public static long toTimeInMillis(String compact) {
        Date date = parseDate(compact, COMPACT);
        return date == null ? -1 : date.getTime();
    }

    /** A "yyyyMMddHHmmssSSS" time in milliseconds; -1 where it can't be read. */
    public static long parseToMillis(String text) {
        Date date = parseDate(text, "yyyyMMddHHmmssSSS");
        return date == null ? -1 : date.getTime();
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** A "yyyyMMddHHmmss" time as a calendar; null where it can't be read. */
    public static Calendar toCalendar(String compact) {
        Date date = parseDate(compact, COMPACT);
        return date == null ? null : toCalendar(date);
    }

    /** The start (00:00:00.000) of the day of date. */
    public static Calendar beginDateCalendar(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
