package com.videogo.androidpn;

import android.content.Context;

/**
 * The push client's connection settings.
 */
public class NotificationService {

    /** Keeps the delay (ms) before the next reconnection to the push server. */
    public static void setReconnectDelay(Context context, int delay) {
        context.getSharedPreferences("androidpn", Context.MODE_PRIVATE).edit()
                .putInt("RECONNECT_DELAY", delay).apply();
    }
}
