/*
 * Builds toasts centred on the screen and keeps one shared Toast in a static field. showToast
 * creates that toast on first use, then reuses it by changing its text and duration before showing
 * it. makeToast replaces the shared toast with a new one and returns it without showing it.
 */
package com.elvoro.iVMS.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import unnamed.AndroidpnLog;

public class CustomToast {

    private final static String TAG = "com.elvoro.iVMS.ui.component.CustomToast";

    /**
     * Shared by all callers. Once it exists, showToast ignores its context argument and keeps
     * using the context the toast was first built with.
     */
    static Toast toast;

    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, int resId, int duration) {
        toast = Toast.makeText(context, resId, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, CharSequence text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }


    public static void showToast(Context context, int resId, int duration) {
        if (null == toast) {
            AndroidpnLog.logInfo(TAG, TAG + " makeText");
            toast = Toast.makeText(context, resId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            AndroidpnLog.logInfo(TAG, TAG + " setText");
            toast.setText(resId);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showToast(Context context, String text, int duration) {
        if (null == toast) {
            AndroidpnLog.logInfo(TAG, TAG + " makeText");
            toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            AndroidpnLog.logInfo(TAG, TAG + " setText");
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
