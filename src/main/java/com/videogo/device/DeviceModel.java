package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DeviceModel {

    public static String A1;
    public static String A1C;
    public static String DOORBELL;
    public static String DVR;
    public static String EZVIZDOORBELL;
    public static DeviceModel IPC;
    public static DeviceModel NVR;
    public static String OTHER;
    public static String R1;
    public static String R2;
    public static String SCP;
    public static String SCP_AXIOM;
    public static String VIS;
    public static String W2S;
    public String category;
    public int detailDrawableResId;
    public String display;
    public int drawable1ResId;
    public String key;

    public String getCategory() {
        return category;
    }
    public int getDetailDrawableResId() {
        return detailDrawableResId;
    }
    public String getDisplay() {
        return display;
    }
    public int getDrawable1ResId() {
        return drawable1ResId;
    }
    public String getKey() {
        return key;
    }
    public boolean isCamera() {
        return false;
    }
}
