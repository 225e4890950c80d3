package com.videogo.arouter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.videogo.device.DeviceInfoEx;

/**
 * Router contract for opening the app's common screens (login, home, add-device result ...);
 * resolved at runtime through ARouter.
 */
public interface ActivityUtilsService extends IProvider {

    void navigateToLoginIfSessionInvalid(Activity activity);

    void openHomeScreen(Activity activity, boolean personalEnterEnable);

    /**
     * A React Native page that ends a flow (the PIR setting of the add process) is done: the home
     * screen opens (its list refreshed when needRefresh) and the page closes.
     */
    void refreshXMActivity(Activity activity, boolean needRefresh);

    void startLoginWithQuickAddFlag(Activity activity, boolean isClose);

    void startAddDeviceComplete(Context context, DeviceInfoEx deviceInfo, boolean isContinueAdd);

    void showHcProtocolDialog(AppCompatActivity activity);

    void startHardwareSignatureVerify(Context context);

    boolean isMainTabActivityAlive();

    void openLiveViewKeyDesc(Activity activity);

    void startFingerprintLogin(Context context);
}
