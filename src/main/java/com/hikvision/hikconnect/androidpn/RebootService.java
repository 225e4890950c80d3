package com.hikvision.hikconnect.androidpn;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.hikvision.hikconnect.R;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;

import unnamed.AndroidpnLog;
import unnamed.CameraListController;
import unnamed.LocalInfoManager;
import unnamed.LoginRepository;

/**
 * Runs once per start intent on a worker thread. Without a network it does nothing, so nothing is
 * retried.
 */
public class RebootService extends IntentService {

    private static final String TAG = AndroidpnLog.buildTag(RebootService.class);


    public RebootService() {
        super("RebootService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LocalInfoManager.getInstance();
        AndroidpnLog.logError(TAG, "reboot start push");
        if (ConnectionDetector.isNetworkAvailable(getApplicationContext())) {
            try {
                // Login must finish before the camera list is fetched. isLoggedIn below gates the
                // fetch, so a login that returns without throwing but leaves the session logged
                // out skips it.
                LoginRepository.autoLogin().remote();
                if (LocalInfoManager.isLoggedIn()) {
                    try {
                        CameraListController.getInstance().getAllCameraList();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                    }
                    AndroidpnLog.logError(TAG,"reboot to start push  login OK");
                }
            } catch (VideoGoNetSDKException e) {
                AndroidpnLog.logError(TAG,"login failed");
                e.printStackTrace();
            }


        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The notification id comes from the clock, so it is always in 1..10000. For example, a
        // time ending in ...123456 gives id 3457. Only a nonzero id is accepted.
        int notifyId = (int) (System.currentTimeMillis() % 10000 + 1);
        // From API 26 a started background service must call startForeground, and it does so here
        // in onCreate before any work, with its notification on a channel of its own, which the
        // system requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("RebootService", getString(R.string.set_page_auto_boot), NotificationManager.IMPORTANCE_LOW));
            startForeground(notifyId, new Notification.Builder(this, "RebootService").build());

        }
        AndroidpnLog.logDebug(TAG, "RebootService onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidpnLog.logDebug(TAG, "RebootService onDestroy");
    }
}
