package com.videogo.androidpn;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class AndroidpnUtils {

    public static boolean isBackgroundPush;

    public static void onRetryLimitReached(Context p0) {
        
    }
    public static void prepare(Context p0) {
        
    }
    public static void register(Context p0) {
        
    }
    public static void registerToken(Context p0, String p1) {
        
    }
    public static void start(Context p0) {
        
    }
    public static void startPush(Context p0) {
        
    }
    public static void startPushService(Context p0) {
        
    }
    public static void stopPushService(Context p0) {
        
    }
    public static void unregisterPush(Context p0) {
        
    }
    public static void unregisterToken(Context p0) {
        
    }
}
