/*
 * Runs the add-device screen: it picks a connect mode from the shared AddDeviceConfig, then either
 * sends Wi-Fi credentials and searches, searches only, or counts down while searching by serial.
 * The presenter reports back through the SmartAddCameraContract.View callbacks, which move the
 * stage field from 257 (configuring) to 258 (waiting for the device) to 259 (binding to the
 * account). Once the device is found, the verify code is resolved from the stored default
 * password, a dialog or the activation screen, and the device is added. After adding, it either
 * completes at once or polls in a background task until the device is online. Every failure goes
 * through showConnectFailed, and a retry resumes from whatever stage was last reached.
 */
package com.hikvision.hikconnect.devicelist.netconnect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.ActivateActivity;
import com.hikvision.hikconnect.devicelist.AutoWifiConnectFailActivity;
import com.hikvision.hikconnect.devicelist.AutoWifiVisitorSuccessActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.app.BaseActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.eventbus.AddNewDevice;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppSettingKeys;
import unnamed.LocalInfoManager;
import unnamed.ActivateManager;
import unnamed.AddDeviceConfig;
import unnamed.DeviceUpdater;
import unnamed.DeviceManager;

/**
 * Holds the progress state for one add attempt; the presenter created in onCreate must exist
 * before startConnect runs, and most steps do nothing when it is null.
 */
public class SmartAddCameraActivity extends BaseActivity implements SmartAddCameraContract.View {

    @BindView
    TextView mAddProcessTipsTv;
    @BindView
    ImageView mAnimMainImage;
    @BindView
    TextView mCountTimeTv;
    @BindView
    LinearLayout mDeviceAddMainContainer;
    @BindView
    LinearLayout mLineConnectFailedContainer;
    /**
     * Set to "NULL" when no WifiInfo is available; onDeviceFound saves the Wi-Fi password under
     * this key only when it holds a real BSSID.
     */
    private String bssid;
    /**
     * True when connectType is 0; it selects the Wi-Fi image of each pair in setImages, and a
     * separate failure screen instead of the inline retry panel.
     */
    private boolean isWifiType;

    /**
     * 257 means configuring the network, 258 means waiting for the device with a countdown, 259
     * means binding to the account; both retry paths branch on it.
     */
    private int stage = 257;

    private AnimationDrawable animDrawable;
    /**
     * 1 sends Wi-Fi credentials and then searches, 2 only searches, 3 skips straight to the
     * serial-number countdown in startWaitTimer.
     */
    private int connectMode = 1;
    private SmartAddCameraPresenter presenter;
    private DeviceInfoEx deviceInfo;
    private SadpDeviceInfo sadpInfo;

    /**
     * Stays null until onDeviceFound; checkAndAddCamera treats null as a failure, and a retry at
     * stage 259 searches again while it is null.
     */
    private SearchDeviceInfo searchInfo = null;

    private String serialNo;

    private String wifiPassword = "";
    private String wifiSsid = "";

    private TitleBar titleBar;

    private int linkSpeed;
    private int rssi;

    /**
     * Starts from AddDeviceConfig and may later be replaced by the stored default password, dialog
     * input or the activation result; both dialogs set it to null while they are open.
     */
    String verifyCode = "";

    private ConfigRecordInfo configRecord = new ConfigRecordInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_add_camera_layout);
        ButterKnife.bind(this);

        presenter = new SmartAddCameraPresenter(this);
        addPresenter(presenter);

        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display awake
        // through the countdown.
        getWindow().addFlags(128);

        this.titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        this.titleBar.setTitle(R.string.auto_wifi_title_add_device);
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SmartAddCameraActivity.this.onBackPressed();
            }
        });
        // startWaitTimer parses this text as its countdown length, so it must hold a number before
        // any countdown starts.
        mCountTimeTv.setText("90");

        this.serialNo = AddDeviceConfig.getInstance().serialNo;
        this.verifyCode = AddDeviceConfig.getInstance().verifyCode;
        // These extras may be absent, and then the SSID is null; startConnect skips sending
        // credentials in that case but still searches.
        this.wifiPassword = getIntent().getStringExtra("wifi_password");
        this.wifiSsid = getIntent().getStringExtra("wifi_ssid");
        this.isWifiType = AddDeviceConfig.getInstance().connectType == 0;
        AddDeviceConfig config = AddDeviceConfig.getInstance();
        // W2S devices always use mode 3; other wired devices (connectType not 0) use 3 when
        // skipLocalConfig() is true and 2 otherwise; Wi-Fi devices use 1. For example, connectType
        // 1 with skipLocalConfig() false gives mode 2.
        if (config.addDeviceType == AddDeviceType.W2S) {
            this.connectMode = 3;
        } else if (config.connectType != 0) {
            if (config.skipLocalConfig()) {
                this.connectMode = 3;
            } else {
                this.connectMode = 2;
            }
        } else {
            this.connectMode = 1;
        }
        // The verify code is logged only as a mask, never in plain text.
        LogUtil.debugLog("AutoWifiConnectActivity", "mSerialNo = " + this.serialNo + ",mVerifyCode = " + (TextUtils.isEmpty(this.verifyCode) ? "" : "******") + ",wifiSSID = " + this.wifiSsid + ",isWifiType " + this.isWifiType + ",isFromDeviceSetting = ,deviceType=" + AddDeviceConfig.getInstance().deviceType);

        WifiInfo wifiInfo = ((WifiManager) getSystemService("wifi")).getConnectionInfo();
        if (wifiInfo == null) {
            this.bssid = "NULL";
        } else {
            this.bssid = wifiInfo.getBSSID();
        }
        // When there is no connection info, linkSpeed and rssi keep their default of 0.
        if (wifiInfo != null) {
            this.linkSpeed = wifiInfo.getLinkSpeed();
            this.rssi = wifiInfo.getRssi();
        }
        // Connecting starts first, and SADP discovery starts right after it; a discovered device
        // then arrives through onSadpDeviceFound.
        startConnect();
        LogUtil.debugLog("xxx", "ActivateManager.getInstance().startSadp()...");
        ActivateManager.getInstance().startSadp();
    }

    /**
     * Resets the countdown text to 90 and then branches on connectMode; mode 3 goes straight to
     * the countdown without setting stage 257.
     */
    private void startConnect() {
        mCountTimeTv.setText("90");
        switch (this.connectMode) {
            case 1:
                if (this.presenter != null) {
                    this.stage = 257;
                    updateStageUi();
                    SmartAddCameraPresenter smartAddCameraPresenter = this.presenter;
                    String ssid = this.wifiSsid;
                    String password = this.wifiPassword;
                    // An empty SSID skips the one-step configuration, but the search below still
                    // runs.
                    if (!TextUtils.isEmpty(ssid)) {
                        CustomApplication application = CustomApplication.getInstance();
                        smartAddCameraPresenter.maskIpAddress = BaseUtil.getMaskIpAddress(application);
                        // The configuration manager and the multicast lock are created once per
                        // presenter, so a retry reuses them rather than creating new ones.
                        if (smartAddCameraPresenter.wifiConfigManager == null) {
                            smartAddCameraPresenter.wifiConfigManager = new OneStepWifiConfigurationManager(application, smartAddCameraPresenter.maskIpAddress);
                        }
                        Context applicationContext = CustomApplication.getInstance().getApplicationContext();
                        if (smartAddCameraPresenter.multicastLock == null && applicationContext != null) {
                            WifiManager wifiManager = (WifiManager) applicationContext.getSystemService("wifi");
                            if (wifiManager != null) {
                                smartAddCameraPresenter.multicastLock = wifiManager.createMulticastLock("videogo_multicate_lock");
                                // The lock is reference counted and acquired only when it is first
                                // created; this branch never acquires it twice.
                                smartAddCameraPresenter.multicastLock.setReferenceCounted(true);
                                smartAddCameraPresenter.multicastLock.acquire();
                            }
                        }
                        // The return code only chooses which debug message to log; no outcome here
                        // stops the search or reports a failure.
                        switch (smartAddCameraPresenter.wifiConfigManager.startConfig(ssid, password)) {
                            case 1:
                                LogUtil.debugLog(SmartAddCameraPresenter.TAG, "正在发送，请稍候...");
                                break;
                            case 2:
                                LogUtil.debugLog(SmartAddCameraPresenter.TAG, "开始向网关地址: " + smartAddCameraPresenter.maskIpAddress + "发送数据.");
                                break;
                            case 3:
                                LogUtil.debugLog(SmartAddCameraPresenter.TAG, "调用发送接口: 参数异常");
                                break;
                        }
                    }
                    this.presenter.startSearch();
                    return;
                }
                return;
            // Wired mode sends no credentials; it only starts the presenter's device search at
            // stage 257.
            case 2:
                if (this.presenter != null) {
                    this.stage = 257;
                    updateStageUi();
                    this.presenter.startSearch();
                    return;
                }
                return;
            case 3:
                startWaitTimer();
                return;
            default:
                return;
        }
    }

    /**
     * Moves to stage 258 and runs a countdown that reports each second through onCountdown and
     * ends in onSearchFailed, while the presenter searches by serial number. With the text "90",
     * the timer runs 90000 ms in 1000 ms ticks. If the presenter is null, the stage still changes
     * but no timer or search starts.
     */
    private void startWaitTimer() {
        // The countdown starts from the number displayed, which a retry sets back to 90.
        // Non-numeric text would throw here.
        int intValue = Integer.valueOf(mCountTimeTv.getText().toString().trim());
        this.stage = 258;
        updateStageUi();
        if (this.presenter != null) {
            SmartAddCameraPresenter smartAddCameraPresenter = this.presenter;
            // Clears the presenter's stopped flag so that the new countdown and search are not
            // treated as already cancelled.
            smartAddCameraPresenter.stopped = false;
            smartAddCameraPresenter.countDownTimer = new CountDownTimer((long) (intValue * 1000), 1000L) {
                @Override
                public final void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 89999 ms remaining is shown as 89.
                    SmartAddCameraActivity.this.onCountdown((int) (millisUntilFinished / 1000));
                }

                @Override
                public final void onFinish() {
                    SmartAddCameraActivity.this.onSearchFailed();
                }
            }.start();
            this.presenter.searchDevice(this.serialNo);
        }
    }

    /**
     * Stages 257 and 258 show the same screen with the countdown visible (0 is View.VISIBLE);
     * stage 259 hides it (8 is View.GONE) and shows the account-binding animation. Other values
     * leave the UI unchanged.
     */
    private void updateStageUi() {
        switch (this.stage) {
            case 257:
                mCountTimeTv.setVisibility(0);
                setImages(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg);
                mAddProcessTipsTv.setText("正在配置网络，请耐心等待...");
                return;
            case 258:
                mCountTimeTv.setVisibility(0);
                setImages(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg);
                mAddProcessTipsTv.setText("正在配置网络，请耐心等待...");
                return;
            case 259:
                mCountTimeTv.setVisibility(8);
                setImages(R.drawable.auto_wifi_link_account_bg, R.drawable.auto_wifi_link_account_bg);
                mAddProcessTipsTv.setText("绑定您的账户...");
                return;
            default:
                return;
        }
    }

    /**
     * The previous animation is stopped before the image is swapped; the chosen resource must
     * inflate to an AnimationDrawable, or the cast fails.
     */
    private void setImages(int imageWifi, int imageNoWifi) {
        if (this.animDrawable != null) {
            this.animDrawable.stop();
        }
        mAnimMainImage.setImageResource(this.isWifiType ? imageWifi : imageNoWifi);
        this.animDrawable = (AnimationDrawable) mAnimMainImage.getDrawable();
        this.animDrawable.start();
    }

    /**
     * Back to home marks the add state as 1 before leaving. Retry hides the failure panel, resets
     * the countdown to 90, and resumes by stage in the same way as a retry result from the failure
     * screen in onActivityResult.
     */
    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.goback_btn:
                AddDeviceConfig.getInstance().setAddState(1);
                ActivityUtils.openHomeScreen(this, true);
                return;
            case R.id.btnRetry:
                mLineConnectFailedContainer.setVisibility(8);
                mCountTimeTv.setText("90");
                if (this.stage == 257) {
                    startConnect();
                    return;
                } else if (this.stage == 258) {
                    startWaitTimer();
                    return;
                } else if (this.stage == 259) {
                    // At stage 259 without a found device, the search runs again; with one, only
                    // the add step is repeated.
                    if (this.searchInfo == null) {
                        startWaitTimer();
                        return;
                    } else {
                        updateStageUi();
                        checkAndAddCamera();
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onConfigFailed() {
        showConnectFailed();
    }

    /**
     * For Wi-Fi, a failure screen opens under request code 3, whose result onActivityResult
     * handles; for wired connections, the inline retry panel becomes visible instead.
     */
    private void showConnectFailed() {
        if (this.isWifiType) {
            startActivityForResult(new Intent(this, AutoWifiConnectFailActivity.class), 3);
        } else {
            mLineConnectFailedContainer.setVisibility(0);
        }
    }

    @Override
    public final void onSadpDeviceFound(SadpDeviceInfo sadpDeviceInfo) {
        this.stage = 258;
        this.sadpInfo = sadpDeviceInfo;
        String serial = sadpDeviceInfo.serialNo;
        if (!TextUtils.isEmpty(serial) && serial.startsWith("CS-")) {
            startWaitTimer();
        } else if (sadpDeviceInfo.activateStatus != 0 || (sadpDeviceInfo.modeFlag == 1 && sadpDeviceInfo.modeEnabled != 1)) {
            ActivateActivity.launch(this, serial);
        } else {
            startWaitTimer();
        }
    }

    @Override
    public final void onCountdown(int i) {
        mCountTimeTv.setText(String.valueOf(i));
    }


    @Override
    public final void onDeviceFound(SearchDeviceInfo searchDeviceInfo) {
        this.searchInfo = searchDeviceInfo;
        this.stage = 259;
        if (this.isWifiType && !TextUtils.isEmpty(this.bssid) && !"NULL".equals(this.bssid)) {
            LocalInfoManager.getInstance().saveWifiPassword(this.bssid, this.wifiPassword);
        }
        checkAndAddCamera();
    }

    @Override
    public final void onSearchFailed() {
        showConnectFailed();
    }

    @Override
    public final void onDeviceAdded(DeviceInfoEx deviceInfoEx) {
        this.deviceInfo = deviceInfoEx;
        HikStat.onEvent(this, HikAction.ACTION_Wifi_Retry_plat);
        EventBus.getDefault().post(new AddNewDevice(this.deviceInfo));
        if (AppSettingKeys.ACCOUNT_TYPE.get().intValue() == 2 || this.searchInfo.checkOnline != 1) {
            onAddComplete();
        } else {
            new WaitDeviceTask().execute(new Void[0]);
        }
    }

    @Override
    public final void onAddFailed() {
        showConnectFailed();
    }


    /**
     * Account type 2 goes to the visitor success screen with the user count and serial; other
     * accounts go to the normal completion screen. The activity finishes in both cases.
     */
    public final void onAddComplete() {
        if (AppSettingKeys.ACCOUNT_TYPE.get().intValue() == 2) {
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
            Intent intent = new Intent(this, AutoWifiVisitorSuccessActivity.class);
            intent.putExtra("deviceUserCount", this.deviceInfo.deviceUserCount);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.serialNo);
            startActivity(intent);
        } else {
            ActivityUtils.startAddDeviceComplete(this, this.deviceInfo, true);
        }
        finish();
    }

    /**
     * A missing search result or a status of 0 or less counts as a failure. A null or DEFAULT
     * password type uses the stored default password, but only when verifyCode is null; an empty
     * but non-null code is kept as it is. Without a stored default, the password-error dialog is
     * shown. Any other password type needs a non-empty code, or the verify-code dialog is shown.
     */
    private void checkAndAddCamera() {
        if (this.searchInfo == null || this.searchInfo.status <= 0) {
            LogUtil.debugLog("AutoWifiConnectActivity", "该设备已被添加");
            showConnectFailed();
            return;
        }
        updateStageUi();
        LogUtil.debugLog("AutoWifiConnectActivity", "添加摄像头： mVerifyCode = " + (TextUtils.isEmpty(this.verifyCode) ? "" : "******"));
        if (this.searchInfo.passwordType == null || this.searchInfo.passwordType.contains("DEFAULT")) {
            String defaultPassword = LocalInfoManager.getInstance().getDefaultPassword();
            if (defaultPassword != null) {
                if (this.verifyCode == null) {
                    this.verifyCode = defaultPassword;
                }
                addCamera();
                return;
            }
            showPasswordErrorDialog();
            return;
        } else if (!TextUtils.isEmpty(this.verifyCode)) {
            addCamera();
        } else {
            LogUtil.debugLog("AutoWifiConnectActivity", "添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = " + this.verifyCode);
            showVerifyCodeDialog();
        }
    }

    /**
     * Without a network, only a toast is shown; nothing is retried, and the stage stays 259. The
     * add request always passes type 3.
     */
    private void addCamera() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.add_camera_fail_network_exception);
        } else if (this.presenter != null) {
            this.presenter.addDevice(this.searchInfo.serialNo, this.verifyCode, 3);
        }
    }

    /**
     * Input is limited to 16 characters, and verifyCode is cleared while the dialog is open. The
     * positive button, labelled cancel, finishes the screen; the negative button, labelled
     * confirm, adds the device with the typed code. Empty input opens the dialog again, and no
     * dialog is shown while the activity is finishing.
     */
    private void showPasswordErrorDialog() {
        View infalte = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final EditText editText = (EditText) infalte.findViewById(R.id.new_password);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        ((TextView) infalte.findViewById(R.id.message1)).setText(getString(R.string.realplay_password_error_message1));
        this.verifyCode = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.serial_add_password_error_title);
        builder.setView(infalte);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                SmartAddCameraActivity.this.finish();
                ((InputMethodManager) SmartAddCameraActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                String editable = editText.getText().toString();
                if (editable.equalsIgnoreCase("")) {
                    SmartAddCameraActivity.this.showPasswordErrorDialog();
                    return;
                }
                SmartAddCameraActivity.this.verifyCode = editText.getText().toString();
                SmartAddCameraActivity.this.addCamera();
            }
        });
        if (!isFinishing()) {
            Dialog create = builder.create();
            // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, which resizes the window
            // so the keyboard does not cover the field.
            create.getWindow().setSoftInputMode(16);
            create.show();
        }
    }

    /**
     * Works like showPasswordErrorDialog but without the length limit. On empty input, verifyCode
     * is set to null after the new dialog is opened, which overrides the empty string assigned
     * just before.
     */
    private void showVerifyCodeDialog() {
        this.verifyCode = null;
        View inflate = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.new_password);
        editText.setFocusable(true);
        ((TextView) inflate.findViewById(R.id.message1)).setText(R.string.realplay_verifycode_error_message0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.camera_detail_verifycode_error_title);
        builder.setView(inflate);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmartAddCameraActivity.this.finish();
                ((InputMethodManager) SmartAddCameraActivity.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editable = editText.getText().toString();
                SmartAddCameraActivity.this.verifyCode = editable;
                if (editable.equalsIgnoreCase("")) {
                    SmartAddCameraActivity.this.showVerifyCodeDialog();
                    SmartAddCameraActivity.this.verifyCode = null;
                    return;
                }
                SmartAddCameraActivity.this.addCamera();
            }
        });
        if (!isFinishing()) {
            Dialog create = builder.create();
            create.getWindow().setSoftInputMode(16);
            create.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {
            if (resultCode != ActivateActivity.RESULT_ACTIVATED) {
                if (resultCode != ActivateActivity.RESULT_CANCELED) {
                    if (resultCode != ActivateActivity.RESULT_FAILED) {
                        return;
                    }
                }
                AddDeviceConfig.getInstance().setAddState(1);
                ActivityUtils.openHomeScreen(this, true);
            } else if (intent != null) {
                this.verifyCode = intent.getStringExtra("password");
                this.stage = 258;
                startWaitTimer();
            } else {
                this.stage = 258;
                startWaitTimer();
            }
        } else if (requestCode != 3) {
        } else {
            if (resultCode == 1) {
                mCountTimeTv.setText("90");
                if (this.stage == 257) {
                    startConnect();
                } else if (this.stage == 258) {
                    startWaitTimer();
                } else if (this.stage == 259) {
                    if (this.searchInfo == null) {
                        startWaitTimer();
                    } else {
                        updateStageUi();
                        checkAndAddCamera();
                    }
                }
            } else if (resultCode == 0) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg).setPositiveButton(R.string.update_exit, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                SmartAddCameraActivity.this.finish();
            }
        }).setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.debugLog("xxx", "ActivateManager.getInstance().stopSadp()...");
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Shows a waiting dialog, polls in the background, and then calls onAddComplete whatever the
     * poll returns, so a timeout also ends on the completion screen.
     */
    final class WaitDeviceTask extends HikAsyncTask {
        /**
         * Cleared from the Timer thread after 120 s, which ends the polling loop.
         */
        boolean running = true;

        @Override
        protected final Object doInBackground(Object[] params) {
            return waitForDevice();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The Boolean result is passed on but never branched on here.
            super.onPostExecute((Boolean) result);
            SmartAddCameraActivity.this.dismissWaitingDialog();
            SmartAddCameraActivity.this.onAddComplete();
        }

        @Override
        protected final void onPreExecute() {
            SmartAddCameraActivity.this.showWaitingDialog(R.string.device_add_wait);
            super.onPreExecute();
        }

        // Polls every 5 seconds, for at most 2 minutes, until the device and its cameras are online.
        private Boolean waitForDevice() {
            // The flag is checked only between 5-second sleeps, so the loop can run up to about
            // 125 s in total.
            new Timer().schedule(new TimerTask() {
                @Override
                public final void run() {
                    running = false;
                }
            }, 120000);
            while (this.running) {
                try {
                    Thread.sleep(5000);
                    // Refreshes deviceInfo from the server before its online state is read; an
                    // offline result goes straight to the next sleep.
                    DeviceUpdater.getInstance().updateDevice(SmartAddCameraActivity.this.deviceInfo);
                    if (SmartAddCameraActivity.this.deviceInfo.isOnline()) {
                        try {
                            // After the device reports online, the camera list is refreshed, and
                            // the DeviceManager copy of the device must also be online before
                            // success is returned.
                            CameraMgtCtrl.refreshCameraList(SmartAddCameraActivity.this.deviceInfo.getDeviceSerial());
                            if (DeviceManager.getInstance().getDevice(SmartAddCameraActivity.this.deviceInfo.getDeviceSerial()).isOnline()) {
                                return Boolean.valueOf(true);
                            }
                        } catch (ExtraException e) {
                            // Caught exceptions only print a stack trace; the loop goes on until
                            // the time limit.
                            e.printStackTrace();
                        }
                    } else {
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after the 120 s flag has been cleared.
            return Boolean.valueOf(false);
        }

    }
}
