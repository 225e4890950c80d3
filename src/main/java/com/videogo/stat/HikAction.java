package com.videogo.stat;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class HikAction {

    public static String ACTION_MESSAGE_BATCH_delete;
    public static String ACTION_MESSAGE_BATCH_delete_cancel;
    public static String ACTION_MESSAGE_BATCH_delete_confirm;
    public static String ACTION_MESSAGE_read_LEAVE;
    public static String ACTION_QRCODE_focus;
    public static String ACTION_Wifi_Retry_line;
    public static String ACTION_Wifi_Retry_none;
    public static String ACTION_Wifi_Retry_plat;
    public static String ACTION_Wifi_Retry_wifi;
    public static String ACTION_adddevice_wifi_again;
    public static String ACTION_adddevice_wifi_wired;
    public static String DD_closeOfflineNotice;
    public static String DD_delete;
    public static String DD_openOfflineNotice;
    public static String EM_pullRefresh;
    public static String LMD_voicemail_delete;
    public static String LMD_voicemail_reply;
    public static String LM_delete;
    public static String LM_voicemail_play;

}
