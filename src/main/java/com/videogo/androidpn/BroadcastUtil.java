package com.videogo.androidpn;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the push client's actions as broadcasts within the app.
 */
public class BroadcastUtil {

    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
