package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DateTimeUtil {


    public static String formatDate(Date p0) {
        return null;
    }
    public static String formatDate(Date p0, String p1) {
        return null;
    }
    public static String formatDateTime(long p0) {
        return null;
    }
    public static void formatDay(Calendar p0) {
        
    }
    public static void formatHourMinute(Calendar p0) {
        
    }
    public static void formatTime(long p0) {
        
    }
    public static Date parseDate(String p0, String p1) {
        return null;
    }
    public static long parseToMillis(String p0) {
        return 0;
    }
    public static Calendar toCalendar(Date p0) {
        return null;
    }
    public static Calendar toCalendar(long p0) {
        return null;
    }
    public static long toTimeInMillis(String p0) {
        return 0;
    }
}
