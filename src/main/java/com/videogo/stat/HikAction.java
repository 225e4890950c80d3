/*
 * Each constant's value is the same text as its own name, so a logged action string points
 * straight back to its field. HikStat.onEvent writes such a string to the log.
 */
package com.videogo.stat;

/**
 * The names of the user actions that the app counts.
 */
public class HikAction {
    /**
     * These three names cover a batch delete, its cancel and its confirm.
     */
    public static final String ACTION_MESSAGE_BATCH_delete = "ACTION_MESSAGE_BATCH_delete";
    public static final String ACTION_MESSAGE_BATCH_delete_cancel = "ACTION_MESSAGE_BATCH_delete_cancel";
    public static final String ACTION_MESSAGE_BATCH_delete_confirm = "ACTION_MESSAGE_BATCH_delete_confirm";
    public static final String ACTION_MESSAGE_read_LEAVE = "ACTION_MESSAGE_read_LEAVE";
    public static final String ACTION_QRCODE_focus = "ACTION_QRCODE_focus";
    /**
     * The four Wifi_Retry names differ only in their last part: line, none, plat or wifi.
     */
    public static final String ACTION_Wifi_Retry_line = "ACTION_Wifi_Retry_line";
    public static final String ACTION_Wifi_Retry_none = "ACTION_Wifi_Retry_none";
    public static final String ACTION_Wifi_Retry_plat = "ACTION_Wifi_Retry_plat";
    public static final String ACTION_Wifi_Retry_wifi = "ACTION_Wifi_Retry_wifi";
    public static final String ACTION_adddevice_wifi_again = "ACTION_adddevice_wifi_again";
    public static final String ACTION_adddevice_wifi_wired = "ACTION_adddevice_wifi_wired";
    public static final String DD_closeOfflineNotice = "DD_closeOfflineNotice";
    public static final String DD_delete = "DD_delete";
    public static final String DD_openOfflineNotice = "DD_openOfflineNotice";
    public static final String EM_pullRefresh = "EM_pullRefresh";
    public static final String LMD_voicemail_delete = "LMD_voicemail_delete";
    public static final String LMD_voicemail_reply = "LMD_voicemail_reply";
    public static final String LM_delete = "LM_delete";
    public static final String LM_voicemail_play = "LM_voicemail_play";
}
