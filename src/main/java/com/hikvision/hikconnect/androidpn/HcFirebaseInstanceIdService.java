/*
 * Handles a refreshed push token: the token stored under "fcm_token" in private preferences is
 * unregistered from the push server, the new token is fetched, and, when cloud notification is on,
 * it is registered and stored. It is stored only after registration succeeds.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.videogo.androidpn.ServerRegisterUtil;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;

public class HcFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        SharedPreferences sharedPreferences = getSharedPreferences("com.firebase.messaging", MODE_PRIVATE);
        String oldToken = sharedPreferences.getString("fcm_token", "");
        // The empty default means no token has been stored yet, so there is nothing to unregister.
        if (!TextUtils.isEmpty(oldToken)) {
            ServerRegisterUtil.unregister(oldToken);
        }
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(refreshedToken)) {
            AndroidpnLog.debug("HcFirebaseInstanceIdService", "new token: " + refreshedToken);
            // With cloud notification off, the new token is neither registered nor stored, so the
            // old value stays in preferences and is unregistered again on the next refresh.
            if (LocalInfoManager.getInstance().cloudNotify) {
                if (ServerRegisterUtil.register(refreshedToken)) {
                    AndroidpnLog.debug("HcFirebaseInstanceIdService", "sendRegistrationToServer: register succeed with token: " + refreshedToken);
                    AndroidpnLog.debug("HcFirebaseInstanceIdService", "saveTokenToLocal()  refreshedToken = [" + refreshedToken + "]");
                    // A failed registration skips this write, so the old token remains stored.
                    SharedPreferences.Editor editor = getSharedPreferences("com.firebase.messaging", MODE_PRIVATE).edit();
                    editor.putString("fcm_token", refreshedToken);
                    editor.apply();
                } else {
                    AndroidpnLog.error("HcFirebaseInstanceIdService", "sendRegistrationToServer: register failed with token: " + refreshedToken);
                }
            }
            return;
        }
        AndroidpnLog.warn("HcFirebaseInstanceIdService", "onTokenRefresh: refreshedToken is null");
    }
}
