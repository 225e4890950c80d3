/*
 * Defines the MVP pair for the wireless-configuration screen. View2 holds the UI callbacks the
 * presenter triggers, and Present holds the operations the activity calls.
 */
package com.hikvision.hikconnect.device.w2s.wirelessconfig;

import android.content.Context;

import com.videogo.app.BaseContract;

public class W2sWireLessConfigContract {

    /**
     * Every method here is called from presenter callbacks, either network responses or
     * broadcasts.
     */
    interface View2 extends BaseContract.BaseView {

        void showLoading();

        void hideLoading();

        void showWebConfig(String url);

        void goToAddCamera();

        void showRetryDialog();

        void showCurrentWifi();
    }

    interface Present extends BaseContract.Presenter {

        void registerConnectReceiver();

        void unregisterConnectReceiver();

        String getCurrentWifiSsid(Context context);

        /**
         * Returns the flag that switches the connectivity handling from probing the router to
         * checking whether the device was added.
         */
        boolean isRouteSetSuccess();

        void setRouteSetSuccess();

        void checkDeviceAdded();

        void setDeviceId(String deviceId);

        String getDeviceId();

        String getApSsid(String qrScanMapIp);

        String getWifiPassword(String deviceId, String verCode);

        void openWifiSettings();

        void copyWifiPassword(String password);
    }
}
