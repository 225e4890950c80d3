/*
 * Provisions an offline device onto Wi-Fi in one step and then checks that it came online.
 * onCreate reads the serial, SSID and password from the intent and calls showConfigState(100).
 * That state starts the waiting animation and startWifiConfig, which holds a multicast lock and
 * arms a 60-second overtime timer. startWifiConfig also starts a worker thread that rebuilds the
 * configuration manager, sends the credentials and, on Wi-Fi, starts Bonjour discovery. Discovery
 * results reach the handler, which moves to state 101 on a WIFI report and 102 on a PLAT report;
 * the timer also forces 102. Methods that touch the shared manager synchronize on the activity,
 * because worker threads and the UI thread both use it.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.reset.ResetIntroduceActivity;
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity;
import com.hikvision.hikconnect.devicemgt.wificonfig.LineConnectgIntroduceActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.DeviceManager2;
import unnamed.AndroidpnLog;

@Route(group = "hcDeviceAdd", path = "/autowifi/offline")
public class AutoWifiOfflineDeviceActivity extends RootActivity
        implements View.OnClickListener {
    /**
     * Created in onCreate, set to null by stopConfigAndBonjour(false) and recreated by the worker
     * thread in startWifiConfig, so code using it must check for null under the activity's
     * monitor.
     */
    private OneStepWifiConfigurationManager wifiConfigManager;
    private String serialNo;
    String verifyCode = "";
    private String wifiPassword = "";
    private String wifiSsid = "";
    private ImageView animationImage;
    /**
     * Latch with platConnected so that repeated discovery reports of the same state act only once;
     * startWifiConfig resets both flags for each attempt.
     */
    private boolean wifiConnected = false;
    private TextView statusText;
    private View backButton;
    private TextView titleText;
    /**
     * Set from the device type; it decides whether the failure screen offers the wired-connection
     * button and message.
     */
    private boolean supportWiredNetwork;
    private View retryButton;
    private View cancelButton;
    private Button lineConnectButton;
    /**
     * Held while discovery runs so multicast replies reach the app; released by the overtime task
     * or stopBonjour, which then set it to null.
     */
    private WifiManager.MulticastLock multicastLock;
    private View addCameraContainer;
    private View lineConnectContainer;
    private View lineConnectOkButton;
    private String ipAddress;
    private boolean platConnected = false;
    /**
     * Sixty-second deadline for one attempt; when it fires, discovery is torn down and the server
     * is asked for the device state.
     */
    private Timer overtimeTimer;
    private View wifiConfigTipView;
    /**
     * Discovery callbacks do not arrive on the UI thread, so onDeviceFound only wraps the device
     * in a message with what 0 and passes it to the handler.
     */
    DeviceDiscoveryListener deviceDiscoveryListener = new DeviceDiscoveryListener() {
        public final void onDeviceLost(DeviceInfo deviceInfo) {
        }

        public final void onError(String errorMessage, int errorCode) {
            AndroidpnLog.logError("AutoWifiOfflineDeviceActivity", errorMessage + ",errorCode:" + errorCode);
        }

        public final void onDeviceFound(DeviceInfo deviceInfo) {
            Message message = new Message();
            message.what = 0;
            message.obj = deviceInfo;
            AutoWifiOfflineDeviceActivity.this.handler.sendMessage(message);
        }
    };
    /**
     * Runs on the main thread. It drops null or stateless reports and devices whose serial differs
     * from serialNo. A WIFI report for our serial leads to state 101, and a PLAT report leads to
     * state 102.
     */
    Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            if (message.what == 0) {
                DeviceInfo deviceInfo = (DeviceInfo) message.obj;
                if ((deviceInfo == null) || (deviceInfo.getState() == null)) {
                    AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "接收到无效的bonjour信息 为空");
                    return;
                }
                if ((serialNo != null) && (serialNo.equals(deviceInfo.getSerialNo()))) {
                    if ("WIFI".equals(deviceInfo.getState().name())) {
                        if (wifiConnected) {
                            return;
                        }
                        wifiConnected = true;
                        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "接收到设备连接上wifi信息 " + deviceInfo.toString());
                        // Only credential sending stops here (isOnlyStopConfig true); discovery
                        // keeps running so the later PLAT report can still arrive.
                        AutoWifiOfflineDeviceActivity.this.stopConfigAsync();
                        showConfigState(101);
                    } else if ("PLAT".equals(deviceInfo.getState().name())) {
                        if (platConnected) {
                            return;
                        }
                        platConnected = true;
                        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "接收到设备连接上PLAT信息 " + deviceInfo.toString());
                        // Cancelling first stops the timeout from reaching state 102 a second time
                        // after the PLAT path has already done so.
                        AutoWifiOfflineDeviceActivity.this.cancelOvertimeTimer();
                        showConfigState(102);
                    }
                }
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * State 100 starts a new attempt, 101 keeps the waiting view after the device joins Wi-Fi, and
     * 102 ends the attempt. Any other value only leaves the status text empty.
     */
    private void showConfigState(int state) {
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText("");
        switch (state) {
            case 100:
                this.animationImage.setVisibility(View.VISIBLE);
                this.statusText.setText(R.string.device_wifi_connecting);
                this.animationImage.setImageResource(R.drawable.divce_config_wifi_wait);
                ((AnimationDrawable) this.animationImage.getDrawable()).start();
                this.retryButton.setVisibility(View.GONE);
                this.lineConnectButton.setVisibility(View.GONE);
                // Only state 100 starts sending, so both the first run and each retry pass through
                // here.
                startWifiConfig();
                break;
            case 101:
                this.statusText.setText(R.string.device_wifi_connecting);
                this.animationImage.setImageResource(R.drawable.divce_config_wifi_wait);
                ((AnimationDrawable) this.animationImage.getDrawable()).start();
                this.retryButton.setVisibility(View.GONE);
                this.lineConnectButton.setVisibility(View.GONE);
                break;
            case 102:
                // True only if a PLAT report was handled; otherwise, for example after the
                // timeout, the server query decides between success and failure.
                if (platConnected) {
                    showConnectSuccess();
                    return;
                }
                new QueryDeviceInfoTask().execute(new String[0]);
                break;
            default:
        }
    }

    /**
     * The timer is cancelled but the field is not cleared; startWifiConfig cancels again and
     * replaces it on the next attempt.
     */
    private void cancelOvertimeTimer() {
        if (overtimeTimer != null) {
            overtimeTimer.cancel();
        }
    }

    /**
     * Making wifiConfigTipView visible also marks the flow as finished, which onBackPressed checks
     * first.
     */
    private void showConnectSuccess() {
        this.titleText.setText(R.string.complete_txt);
        this.statusText.setText(R.string.device_wifi_connecting_success);
        this.animationImage.setImageResource(R.drawable.connect_success);
        this.wifiConfigTipView.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.VISIBLE);
    }

    private void showAddCameraLayout() {
        this.cancelButton.setVisibility(View.GONE);
        this.lineConnectContainer.setVisibility(View.GONE);
        this.addCameraContainer.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.wifi_set1);
    }

    /**
     * Back is resolved by which view is visible. After success it closes the earlier setup screens
     * and this one. On the wired-connection screen it returns to the main layout. On the failure
     * screen it just finishes. While connecting it asks whether to exit or wait.
     */
    public void onBackPressed() {
        if (this.wifiConfigTipView.getVisibility() == View.VISIBLE) {
            // Activities are looked up by class name; a screen that is not on the stack gives null
            // and is skipped.
            HashMap<String, Activity> activities = ActivityStack.getInstance().namedActivities;
            Activity activity = activities.get(AutoWifiNetConfigActivity.class.getName());
            if (activity != null) {
                activity.finish();
            }
            activity = activities.get(ResetIntroduceActivity.class.getName());
            if (activity != null) {
                activity.finish();
            }
            finish();
            return;
        }
        if (this.cancelButton.getVisibility() == View.VISIBLE) {
            showAddCameraLayout();
            return;
        }
        if (this.retryButton.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg).setPositiveButton(R.string.update_exit, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AutoWifiOfflineDeviceActivity.this.finish();
            }
        }).setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Retry restarts through state 100. The wired-connection confirm button hides the failure
     * buttons and jumps to state 102, so the server decides whether the device is now online.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.cancel_btn:
                showAddCameraLayout();
                return;
            case R.id.btnRetry:
                showConfigState(100);
                return;
            case R.id.btnFinish:
                Intent intent = new Intent(this, MainTabActivity.class);
                // CLEAR_TOP reuses an existing main tab screen and finishes everything above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            case R.id.btnLineConnet: {
                Intent intent2 = new Intent(this, LineConnectgIntroduceActivity.class);
                intent2.putExtra(LineConnectgIntroduceActivity.fromPageKey, LineConnectgIntroduceActivity.fromRouter);
                startActivity(intent2);
                return;
            }
            case R.id.btnLineConnetOk: {
                showAddCameraLayout();
                retryButton.setVisibility(View.GONE);
                lineConnectButton.setVisibility(View.GONE);
                showConfigState(102);
                titleText.setText(R.string.wifi_set1);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the first layout is already portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_connecting_offline);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        serialNo = getIntent().getStringExtra("com.videogoEXTRA_SERIAL_NO");
        verifyCode = getIntent().getStringExtra("com.videogoEXTRA_VERIFY_CODE");
        wifiPassword = getIntent().getStringExtra("com.videogoEXTRA_WIFI_PWD");
        String deviceType = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_TYPE");
        wifiSsid = getIntent().getStringExtra("com.videogoEXTRA_WIFI_SSID");
        supportWiredNetwork = DeviceUtil.isSupportWiredNetwork(deviceType);
        // The verify code and password are masked in the log; only the serial, SSID and device
        // type appear.
        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "serialNo = " + serialNo + ",mVerifyCode = ***,wifiPassword = ***,wifiSSID = " + wifiSsid + ",isSupportNetWork " + supportWiredNetwork + ",isSupportWifi:" + true + ",deviceType=" + deviceType);
        // The address from BaseUtil.getMaskIpAddress is where the manager sends credentials; the
        // worker thread reads it again on each attempt.
        ipAddress = BaseUtil.getMaskIpAddress(getApplicationContext());
        this.wifiConfigManager = new OneStepWifiConfigurationManager(this, ipAddress);
        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", wifiSsid + " " + ipAddress);
        this.backButton = findViewById(R.id.btnBack);
        this.cancelButton = findViewById(R.id.cancel_btn);
        this.titleText = ((TextView) findViewById(R.id.tvTitle));
        this.addCameraContainer = findViewById(R.id.addCameraContainer);
        this.lineConnectContainer = findViewById(R.id.lineConnectContainer);
        this.statusText = ((TextView) findViewById(R.id.tvStatus));
        this.retryButton = ((TextView) findViewById(R.id.btnRetry));
        this.lineConnectButton = ((Button) findViewById(R.id.btnLineConnet));
        this.lineConnectOkButton = findViewById(R.id.btnLineConnetOk);
        this.animationImage = ((ImageView) findViewById(R.id.imgAnimation));
        this.wifiConfigTipView = findViewById(R.id.tvDeviceWifiConfigTip);
        this.titleText.setText(R.string.wifi_set1);
        this.backButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.lineConnectButton.setOnClickListener(this);
        this.lineConnectOkButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
        // Starts the first attempt as soon as the views are wired.
        showConfigState(100);
    }

    /**
     * The timer is cancelled first so the timeout task cannot update views of a destroyed
     * activity; then the lock and manager are released.
     */
    public void onDestroy() {
        super.onDestroy();
        cancelOvertimeTimer();
        stopBonjour();
    }

    /**
     * The multicast lock is released on the calling thread, while stopping configuration and
     * discovery runs on a new thread; the log line measures how long that takes.
     */
    private synchronized void stopBonjour() {
        if (this.multicastLock != null) {
            this.multicastLock.release();
            this.multicastLock = null;
        }
        new Thread(new Runnable() {
            public final void run() {
                long l = System.currentTimeMillis();
                AutoWifiOfflineDeviceActivity.this.stopConfigAndBonjour(false);
                AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "stopBonjourOnThread .cost time = " + (System.currentTimeMillis() - l) + "ms");
            }
        }).start();
        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "stopBonjourOnThread ..................");
    }

    /**
     * Called from the handler on the UI thread; it stops only the sending on a worker thread and
     * leaves the manager and discovery in place.
     */
    private synchronized void stopConfigAsync() {
        new Thread(new Runnable() {
            public final void run() {
                long l = System.currentTimeMillis();
                AutoWifiOfflineDeviceActivity.this.stopConfigAndBonjour(true);
                AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "stopConfigOnThread .cost time = " + (System.currentTimeMillis() - l) + "ms");
            }
        }).start();
    }

    /**
     * With true, only the sending stops. With false, sending and discovery stop and the manager is
     * dropped, so the next attempt must build a new one. A null manager makes this a no-op.
     */
    private synchronized void stopConfigAndBonjour(boolean isOnlyStopConfig) {
        if (this.wifiConfigManager != null) {
            if (isOnlyStopConfig) {
                this.wifiConfigManager.stopConfig();
            } else {
                this.wifiConfigManager.stopConfig();
                this.wifiConfigManager.stopBonjour();
                this.wifiConfigManager = null;
            }
            AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "stopConfigAndBonjour is invoked...");
        }
    }

    private void startWifiConfig() {
        // "wifi" is the Wi-Fi system service name; with reference counting each acquire needs one
        // release, and the code releases once and sets the field to null.
        this.multicastLock = ((WifiManager) getSystemService("wifi")).createMulticastLock("videogo_multicate_lock");
        this.multicastLock.setReferenceCounted(true);
        this.multicastLock.acquire();
        // Clearing both latches lets a retry react to WIFI and PLAT reports again.
        wifiConnected = false;
        platConnected = false;
        // Timeout work, run on the UI thread by the timer. It releases the lock, stops sending and
        // discovery, drops the manager, and then goes to state 102 for the server check.
        Runnable task = new Runnable() {
            public final void run() {
                long startTime = System.currentTimeMillis();
                if (multicastLock != null) {
                    multicastLock.release();
                    multicastLock = null;
                }
                stopConfigAndBonjour(false);
                AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "stopBonjour cost time = " + (System.currentTimeMillis() - startTime) + "ms");
                showConfigState(102);
            }
        };
        // Any earlier timer is cancelled so a retry never has two deadlines running.
        if (overtimeTimer != null) {
            overtimeTimer.cancel();
            overtimeTimer = null;
        }
        overtimeTimer = new Timer();
        overtimeTimer.schedule(new TimerTask() {
            public final void run() {
                AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "startOvertimeTimer");
                runOnUiThread(task);
            }
        }, 60000L);
        new Thread(new Runnable() {
            public final void run() {
                // The whole restart holds the activity monitor, so the synchronized stop methods
                // cannot interleave with startConfig or startBonjour.
                synchronized (AutoWifiOfflineDeviceActivity.this) {
                    // Skips the restart if the activity is already closing, for example when a
                    // back press comes before this thread runs.
                    if (isFinishing()) {
                        return;
                    }
                    // Stops any earlier session and drops its manager, so the next lines always
                    // build a new one from a freshly read address.
                    stopConfigAndBonjour(false);
                    if (wifiConfigManager == null) {
                        ipAddress = BaseUtil.getMaskIpAddress(getApplicationContext());
                        wifiConfigManager = new OneStepWifiConfigurationManager(AutoWifiOfflineDeviceActivity.this, ipAddress);
                        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", wifiSsid + " " + ipAddress);
                    }

                    // Return codes 1, 2 and 3 are only logged; none of them changes the flow, and
                    // discovery is still started below.
                    int result = wifiConfigManager.startConfig(wifiSsid, wifiPassword, 5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);
                    if (result == 2) {
                        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "开始向网关地址: " + ipAddress + " 发送数据: ssid: " + wifiSsid + " key:***");
                    } else if (result == 3) {
                        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "调用发送接口: 参数异常");
                    } else if (result == 1) {
                        AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "正在发送，请稍候...");
                    }

                    // Bonjour discovery only runs while connected over Wi-Fi
                    if (!isFinishing() && ConnectionDetector.getConnectionType(AutoWifiOfflineDeviceActivity.this) == 3 && wifiConfigManager != null) {
                        // The manager reports devices to deviceDiscoveryListener, which forwards
                        // them to the handler.
                        wifiConfigManager.startBonjour(deviceDiscoveryListener);
                    }
                }
            }
        }).start();
    }

    /**
     * Refreshes the device from the server off the UI thread and keeps it in deviceInfo.
     * onPostExecute shows success if that record is online and the failure screen in every other
     * case, including a failed query.
     */
    final class QueryDeviceInfoTask extends HikAsyncTask {
        DeviceInfoEx deviceInfo = null;

        QueryDeviceInfoTask() {
        }

        @Override
        public final Object doInBackground(Object[] unused) {
            return this.queryDeviceInfo();
        }

        @Override
        public final void onPostExecute(Object result) {
            // queryDeviceInfo always returns true, so the outcome depends only on deviceInfo.
            super.onPostExecute((Boolean) result);
            if ((deviceInfo != null) && (this.deviceInfo.isOnline())) {
                AutoWifiOfflineDeviceActivity.this.showConnectSuccess();
                return;
            }

            // The loop runs twice. The first pass, with i 1002, only sets the wired-button label.
            // The second pass, with i 1000, shows retry, shows the wired button if supported,
            // swaps in the failure image, picks the message by supportWiredNetwork, and returns.
            for (int i = 1002; ; i = 1000) {
                statusText.setVisibility(View.VISIBLE);
                if (i != 1002) {
                    retryButton.setVisibility(View.VISIBLE);
                    if (supportWiredNetwork) {
                        AutoWifiOfflineDeviceActivity.this.lineConnectButton.setVisibility(View.VISIBLE);
                    }
                    AutoWifiOfflineDeviceActivity.this.lineConnectButton.setText(R.string.how_to_connect);
                    AutoWifiOfflineDeviceActivity.this.animationImage.setImageResource(R.drawable.connect_failed);
                    if (supportWiredNetwork) {
                        AutoWifiOfflineDeviceActivity.this.statusText.setText(R.string.connect_failed_please_retry_or_use_wired_connection);
                        return;
                    }
                    AutoWifiOfflineDeviceActivity.this.statusText.setText(R.string.connect_failed_please_retry);
                    return;
                }
                AutoWifiOfflineDeviceActivity.this.lineConnectButton.setText(R.string.how_to_connect);
            }
        }

        private Boolean queryDeviceInfo() {
            try {
                // The refresh comes first so the DeviceManager2 lookup sees the server's current
                // online state; if a BaseException is thrown, deviceInfo stays null and the result
                // counts as failure.
                CameraMgtCtrl.refreshCamera(AutoWifiOfflineDeviceActivity.this.serialNo);
                deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(serialNo);
            } catch (BaseException e) {
                AndroidpnLog.logDebug("AutoWifiOfflineDeviceActivity", "查找设备出错，e=" + e.toString());
            }
            return Boolean.valueOf(true);
        }
    }
}
