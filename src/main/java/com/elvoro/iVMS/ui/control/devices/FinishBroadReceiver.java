package com.elvoro.iVMS.ui.control.devices;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the screen that registered it when the Wi-Fi configuration flow broadcasts
 * "finish_action".
 */
public class FinishBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_action".equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
