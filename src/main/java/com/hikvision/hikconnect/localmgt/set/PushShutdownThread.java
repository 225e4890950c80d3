/*
 * Turns off push delivery on a background thread started from SetActivity's push switch, so the
 * service stop and the unregister call stay off the UI thread.
 */
package com.hikvision.hikconnect.localmgt.set;

import com.videogo.androidpn.AndroidpnUtils;

import java.io.IOException;

import unnamed.LoginController;

final class PushShutdownThread extends Thread {
    final SetActivity activity;

    PushShutdownThread(SetActivity setActivity) {
        this.activity = setActivity;
    }

    @Override
    public final void run() {
        try {
            AndroidpnUtils.stopPushService(this.activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LoginController.getInstance().unregisterPush(this.activity);
    }

}
