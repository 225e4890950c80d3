package com.videogo.constant;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class Constant {

    public static int CPU_COUNT;
    public static boolean HIDE_ADVANCED_SETTINGS;
    public static boolean IS_PAD;
    public static boolean SHOW_LANDSCAPE_TITLE_BAR;
    public static int THREAD_COUNT;
    public static boolean TRANSLUCENT_CONTROL_BAR;
    public static boolean forceLandscape;
    public static String instructionDisabled;
    public static boolean isLargeScreen;

}
