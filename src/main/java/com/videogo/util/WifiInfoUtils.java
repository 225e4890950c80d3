package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class WifiInfoUtils {


    public static String getWifiPassword(Context p0, String p1) {
        return null;
    }
    public static void saveWifiInfo(Context p0, String p1, String p2) {
        
    }
    public static void saveWifiPassword(Context p0, String p1, String p2) {
        
    }
}
