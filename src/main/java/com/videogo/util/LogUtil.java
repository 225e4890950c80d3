package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class LogUtil {


    public static void debug(String p0, String p1) {
        
    }
    public static void debugLog(String p0, String p1) {
        
    }
    public static void errorLog(String p0, String p1) {
        
    }
    public static void infoLog(String p0, String p1) {
        
    }
    public static void log(String p0, String p1) {
        
    }
    public static void logDebug(String p0, String p1) {
        
    }
    public static void logError(String p0, String p1) {
        
    }
    public static void verboseLog(String p0, String p1) {
        
    }
}
