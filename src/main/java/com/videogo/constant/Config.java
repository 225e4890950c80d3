package com.videogo.constant;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class Config {

    public static String ALLOW_DEVICE_UPDATE;
    public static boolean ENABLED;
    public static boolean IS_CUSTOM_BUILD;
    public static boolean IS_CUSTOM_VERSION;
    public static boolean IS_OEM;
    public static String IS_PRIVATE_CLOUD;
    public static boolean IS_STANDARD;
    public static boolean LIMITED_BUILD;
    public static boolean MODIFY_EMAIL_MOBILE_ENABLED;
    public static String[] SERVER_DOMAINS;
    public static boolean SHOW_SERVICE_AGREEMENT;
    public static String[] TRUSTED_HOSTS;
    public static boolean evbezaHidden;
    public static boolean hideLegalInfo;
    public static String instructionDisabled;

}
