package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DetectorType {

    public static String ALERTOR;
    public static String MAGNETOMETER;
    public static String PIR;
    public int drawableResId;
    public String type;

    public static String getDetectorTypeByType(String p0) {
        return null;
    }
    public int getDrawableResId() {
        return drawableResId;
    }
    public String getType() {
        return type;
    }
    public static boolean isDetectorType(String p0) {
        return false;
    }
}
