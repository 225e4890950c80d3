/*
 * Keeps the device id and a one-way route-set flag, and watches connectivity broadcasts for the
 * configuration screen. On a usable network, while that screen is on top, it probes the router and
 * opens web setup. Once the flag is set, it instead looks up the device on a background scheduler
 * and chooses between adding a camera and a retry dialog. It also derives the device AP name and
 * password shown to the user, opens system Wi-Fi settings and copies the password.
 * registerConnectReceiver must be followed by unregisterConnectReceiver before the Context goes
 * away.
 */
package com.hikvision.hikconnect.device.w2s.wirelessconfig;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.androidpn.NetworkUtil;
import com.videogo.app.BasePresenter;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.exception.ExtraException;
import com.videogo.pre.http.api.RouteApi;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import com.videogo.pre.http.core.FixedAddresses;
import rx.Observable;
import rx.Subscriber;
import unnamed.TaskCallable;

public class W2sWireLessConfigPresent extends BasePresenter implements W2sWireLessConfigContract.Present {

    W2sWireLessConfigContract.View2 view;

    String deviceId;

    private Context context;

    /**
     * Only ever moves from false to true, through setRouteSetSuccess.
     */
    private boolean routeSetSuccess = false;

    /**
     * Stays null until registerConnectReceiver runs; unregisterConnectReceiver skips the call in
     * that case.
     */
    private BroadcastReceiver connectReceiver;

    public W2sWireLessConfigPresent(W2sWireLessConfigContract.View2 view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
    }

    @Override
    public final void registerConnectReceiver() {
        connectReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                AndroidpnLog.logDebug("W2sWireLessConfigPresent", "onConnectChangeReceiver mIsRouteSetSuccess : " + routeSetSuccess);
                // The label is refreshed before the action check, so every broadcast delivered
                // here updates it.
                view.showCurrentWifi();
                if (intent == null || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    return;
                }
                // Acts only when a network is available and the configuration screen is on top;
                // while the web setup screen is in front, broadcasts just refresh the label.
                if (NetworkUtil.isNetworkAvailable(context)
                        && ActivityStack.getInstance().getTopActivity() instanceof W2sWireLessConfigActivity) {
                    if (routeSetSuccess) {
                        checkDeviceAdded();
                    } else {
                        view.showLoading();
                        // A new Retrofit client is built on each qualifying broadcast, with its
                        // base URL taken from LocalInfoManager.
                        Retrofit.Builder apiBuild = new Retrofit.Builder();
                        LocalInfoManager.getInstance();
                        final RouteApi api = apiBuild.baseUrl(LocalInfoManager.getServerAddress(false, true))
                                .build().create(RouteApi.class);
                        // Try the local router address first, then fall back to the router's host name
                        api.connectLocalAddress().enqueue(new Callback<Void>() {
                            @Override
                            public final void onResponse(Call<Void> call, Response<Void> response) {
                                // Retrofit calls onResponse for any HTTP reply, error statuses
                                // included, so any answer from the local address counts as
                                // reachable.
                                view.showWebConfig(FixedAddresses.routerLocalAddress);
                            }

                            @Override
                            public final void onFailure(Call<Void> call, Throwable t) {
                                api.connectYsRouterAddress().enqueue(new Callback<Void>() {
                                    @Override
                                    public final void onResponse(Call<Void> call, Response<Void> response) {
                                        // Reached only after the local probe failed at the
                                        // transport level; the domain address is then used
                                        // instead.
                                        view.showWebConfig(FixedAddresses.routerDomainAddress);
                                    }

                                    @Override
                                    public final void onFailure(Call<Void> call, Throwable t) {
                                        // When both probes fail, only the spinner is hidden and no
                                        // dialog appears; the next connectivity broadcast triggers
                                        // the probes again.
                                        view.hideLoading();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the Context passed to the constructor, which is the activity here.
        context.registerReceiver(connectReceiver, intentFilter);
    }

    @Override
    public final void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            context.unregisterReceiver(connectReceiver);
        }
    }

    @Override
    public final String getCurrentWifiSsid(Context context) {
        // Only connection type 3 yields an SSID; every other type returns an empty string, which
        // hides the label.
        if (ConnectionDetector.getConnectionType(context) == 3) {
            return BaseUtil.getWifiSSID(context);
        }
        return "";
    }

    @Override
    public final boolean isRouteSetSuccess() {
        return routeSetSuccess;
    }

    @Override
    public final void setRouteSetSuccess() {
        this.routeSetSuccess = true;
    }

    @Override
    public final void checkDeviceAdded() {
        // defer runs the lookup at subscription time on the background scheduler and delivers to
        // the main thread. A non-null device info gives TRUE. A null result or either caught
        // exception gives FALSE, and any other error reaches onError; both FALSE and onError end
        // in the retry dialog.
        rx.Observable<Boolean> observable = rx.Observable.defer(new TaskCallable<rx.Observable<Boolean>>() {
            @Override
            public final rx.Observable<Boolean> call() {
                try {
                    if (CameraMgtCtrl.getDeviceInfo(deviceId) != null) {
                        return rx.Observable.just(Boolean.TRUE);
                    }
                } catch (ExtraException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                return rx.Observable.just(Boolean.FALSE);
            }
        })
                .subscribeOn(Utils.getScheduler()).observeOn(Utils.getMainThreadScheduler());

        observable.subscribe(new Subscriber<Boolean>() {
            @Override
            public final void onCompleted() {

            }

            @Override
            public final void onError(Throwable e) {
                view.showRetryDialog();
            }

            @Override
            public final void onNext(Boolean b) {
                if (b) {
                    view.goToAddCamera();
                } else {
                    view.showRetryDialog();
                }
            }
        });
    }


    @Override
    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final String getDeviceId() {
        return deviceId;
    }

    @Override
    public final String getApSsid(String qrScanMapIp) {
        // Needs more than 8 characters. After removing colons and line breaks the last 6 are used,
        // lowercased; e.g. "AA:BB:CC:DD:EE:FF" gives "oblatix_ddeeff", plus "_5G" when the phone
        // supports 5 GHz.
        if (!TextUtils.isEmpty(qrScanMapIp)
                && qrScanMapIp.length() > 8) {
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean is5Gmodel = false;
            // The 5 GHz query is made only on Lollipop and later; on older versions, or with no
            // WifiManager, the name gets no suffix.
            if (wifiManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                is5Gmodel = wifiManager.is5GHzBandSupported();
            }
            qrScanMapIp = qrScanMapIp.replace(":", "");
            qrScanMapIp = qrScanMapIp.replace("\r", "");
            qrScanMapIp = qrScanMapIp.replace("\n", "");
            // Device AP name: prefix, last six address characters, optional 5G suffix
            return "oblatix_"
                    + qrScanMapIp.substring(qrScanMapIp
                    .length() - 6).toLowerCase()
                    + ((is5Gmodel)
                    ? "_5G" : "");
        }
        return "";
    }

    @Override
    public final String getWifiPassword(String deviceSerial, String verifyCode) {
        // Example: serial "ABC123456789" with code "XYZW" gives "6789XYZW". The serial needs at
        // least four characters, and an empty serial or code yields an empty password.
        String apPassword = "";
        // Last four characters of the serial followed by the verification code
        if (!TextUtils.isEmpty(deviceSerial) && !TextUtils.isEmpty(verifyCode)) {
            apPassword = deviceSerial.substring(deviceSerial.length() - 4) + verifyCode;
        }
        return apPassword;
    }

    @Override
    public final void openWifiSettings() {
        // Started from the activity Context, so the settings screen opens on top of this screen's
        // task.
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public final void copyWifiPassword(String password) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is exactly what the view passed in, and the toast confirms the copy
        // afterwards.
        ClipData clipData = ClipData.newPlainText("Label", password);
        cmb.setPrimaryClip(clipData);
        view.showToastResource(R.string.copy_success);
    }
}
