/*
 * Adds one device to the user's account in three stages, each shown as a status row: getting the
 * device onto the network, finding it on the server by serial number, and adding it with
 * CameraMgtCtrl.addCamera. For the first stage the SSID and password go through
 * OneStepWifiConfigurationManager, or the device is on a wired network. onCreate picks the entry
 * path and enterStage moves through stages 100 to 103. showFailState records a failure code of
 * 1000, 1001 or 1002 so that retryConnect can resume from the stage that failed. Server calls run
 * on plain threads and reach the UI through runOnUiThread, ConnectHandler or activationHandler.
 * During the Wi-Fi stage a CountDownTimer polls ActivateManager, and its onDeviceStatus callback
 * can end that stage early. The shared fields searchDeviceInfo, deviceInfo, verifyCode, errorCode
 * and the step timestamps feed later stages and the stats record built by reportConnectStats.
 */
package com.hikvision.hikconnect.devicelist;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.eventbus.AddNewDevice;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AddDeviceConfig;
import unnamed.ActivateManager;
import unnamed.LocalInfoManager;
import unnamed.AppSettingKeys;
import unnamed.DeviceUpdater;
import unnamed.SafeHandler;
import unnamed.DeviceManager;

public class AutoWifiConnectingActivity extends RootActivity implements View.OnClickListener, ActivateManager.ActivateCallback {

    /**
     * Number of server searches searchCameraWithTimeout makes when its timeout is 0. With 2, a
     * failed search is tried once more after a 3 s sleep, and then onFailure runs.
     */
    private static int searchRetryCount = 2;
    /**
     * Number of attempts addCameraInBackgroundThread makes. Only the last failure is sent to the
     * UI as message 12; earlier failures are only logged and reported to stats.
     */
    private static int addCameraRetryCount = 3;
    private View statusOneView;
    TextView statusTwoTip;
    View statusTwoIconView;
    TextView statusTwoTimeTv;
    TextView statusThreeTip;
    View statusThreeIconView;
    TextView statusThreeTimeTv;
    TextView statusOneTip;
    View statusOneIconView;
    TextView statusOneTimeTv;
    /**
     * Verify code passed to addCamera. It starts from AddDeviceConfig and can be replaced by the
     * cached code, by text typed into a dialog or by ActivateActivity's "password" extra. It is
     * set to null while a prompt is open and to "" by ConnectHandler after a 105002 failure.
     */
    String verifyCode = "";
    String maskIpAddress;
    /**
     * Built in onCreate, and built again in startWifiConnect when stopWifiConfig has set it to
     * null, so a retry after a stopped Wi-Fi stage gets a new manager.
     */
    OneStepWifiConfigurationManager wifiConfigManager;
    String wifiPassword = "";
    String wifiSsid = "";
    private String serialNo;
    private View addCameraView;
    private View lineConnectedView;
    private View connectedView;
    private View statusTwoView;
    private View statusThreeView;
    private TextView statusTextView;
    private Button addButton;
    private Button backButton;
    private View lineConnectOkView;
    private ImageView animationImage;
    private AnimationDrawable animationDrawable;
    private WifiManager.MulticastLock multicastLock;
    private CountDownTimer countDownTimer;
    private LocalInfoManager wifiHelper;
    private ConnectHandler msgHandler;
    /**
     * Set to true once the flow takes the wired path through startDirectAdd or
     * switchToLineConnect. When true, the code uses the wired animations, a 90 s first timer
     * instead of 120 s and an 85 s poll instead of 115 s, and it skips saving Wi-Fi info and
     * sending the stats record.
     */
    private boolean isWiredMode;
    /**
     * True when AddDeviceConfig's connectMode is 0. onCreate uses it to choose between the Wi-Fi
     * stage and the line-connect page.
     */
    private boolean isWifiConnection;
    private TitleBar titleBar;
    private LinearLayout addFailLayout;
    /**
     * Last failure stage passed to showFailState: 1000, 1001 or 1002. retryConnect switches on it.
     * It stays 0 until the first failure, and retryConnect has no case for 0.
     */
    private int currentState = 0;
    /**
     * Result of the latest server search. It can also be filled from the object carried by a
     * failed search's exception. Stage 102 skips its own search when this is non-null, and stage
     * 103 reads waitOnlineFlag from it.
     */
    private SearchDeviceInfo searchDeviceInfo = null;
    private DeviceInfoEx deviceInfo;
    /**
     * BSSID read at start-up, or the text "NULL" when WifiManager returned no connection info.
     * Both that marker and an empty value stop the Wi-Fi password from being saved through
     * LocalInfoManager.
     */
    private String bssid;
    long startTime = 0L;
    private int rssi;
    private int linkSpeed;
    /**
     * Step timestamps in epoch milliseconds, read by reportConnectStats. enterStage(100) resets
     * them to 0, and a 0 in the report means that step was never reached.
     */
    private long connectStartTime = 0L;
    private long wifiStepTime = 0L;
    private long serverStepTime = 0L;
    private long serverFetchEndTime = 0L;
    private long platformDoneTime = 0L;
    /**
     * Error code from the latest searchCamera call: 0 after a success or before any call, and -1
     * only before the first stage starts. It becomes r3 in the stats record and is passed to
     * showFailState by the search failure callbacks.
     */
    private int errorCode = -1;
    private boolean unusedFlag1 = false;
    /**
     * Error code given to the last showFailState call. It is reset to -1 when stage 100 or stage
     * 102 starts, and it becomes r4 in the stats record only when errorCode is not positive.
     */
    private int failCode = -1;
    private boolean unusedFlag2 = false;
    private String errorDescription = null;
    // counts the TextView in msg.obj down by one every second until it reaches 0
    private Handler countdownHandler = new SafeHandler(this) {
        @Override
        public final void handleMessage(Message msg) {
            // Once isActivityDestroyed reports true, the tick is ignored and no further message is
            // posted, so the chain ends.
            if (!isActivityDestroyed()) {
                switch (msg.what) {
                    case 0:
                        TextView tv = (TextView) msg.obj;
                        // The TextView must hold an integer. For example, "120" becomes 119 and
                        // the tick is posted again; at "0" the computed -1 fails the check, so 0
                        // stays on screen and the chain stops. Each queued message for the same
                        // view decrements it separately.
                        int value = Integer.parseInt(tv.getText().toString()) - 1;
                        if (value >= 0) {
                            tv.setText(String.valueOf(value));
                            Message msg2 = this.obtainMessage();
                            msg2.what = 0;
                            msg2.obj = tv;
                            this.sendMessageDelayed(msg2, 1000L);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that built the activity, the main
     * thread. msg.obj is the serial from onDeviceStatus. Serials starting with "CS-" go straight
     * to the server search (stage 101). So do devices where isActivated is 0 and either
     * enableByHCPlatform is not 1 or isOpenHCPlatform is 1. Every other case stops the timer ticks
     * and opens ActivateActivity, whose result arrives in onActivityResult with request 2.
     */
    @SuppressLint("HandlerLeak")
    public Handler activationHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            String deviceSerialNo = (String) msg.obj;
            if (!TextUtils.isEmpty(deviceSerialNo) && deviceSerialNo.startsWith("CS-")) {
                AutoWifiConnectingActivity.this.enterStage(101);
            } else if (ActivateManager.isActivated == 0 && (ActivateManager.enableByHCPlatform != 1 || ActivateManager.isOpenHCPlatform == 1)) {
                AutoWifiConnectingActivity.this.enterStage(101);
            } else {
                AutoWifiConnectingActivity.this.countdownHandler.removeMessages(0);
                ActivateActivity.launch(AutoWifiConnectingActivity.this, deviceSerialNo);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_connecting);
        // Flag 128 is WindowManager's FLAG_KEEP_SCREEN_ON, so the display stays awake through the
        // timed stages, which can run for minutes.
        getWindow().addFlags(128);
        this.titleBar = (TitleBar) this.findViewById(com.elvoro.iVMS.R.id.title_bar);
        this.titleBar.setTitle(R.string.auto_wifi_title_add_device);
        this.titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoWifiConnectingActivity.this.onBackPressed();
            }
        });
        // The serial and verify code come from the AddDeviceConfig singleton, while the SSID and
        // password come from intent extras. If the SSID is missing or empty, startWifiConnect
        // later skips the credential broadcast.
        this.serialNo = AddDeviceConfig.getInstance().serialNo;
        this.verifyCode = AddDeviceConfig.getInstance().verifyCode;
        this.wifiPassword = this.getIntent().getStringExtra("wifi_password");
        this.wifiSsid = this.getIntent().getStringExtra("wifi_ssid");
        this.isWifiConnection = AddDeviceConfig.getInstance().connectMode == 0;
        LogUtil.logDebug("AutoWifiConnectActivity", "serialNo = " + this.serialNo + ",mVerifyCode = " + (TextUtils.isEmpty(this.verifyCode) ? "" : "******") + ",wifiSSID = " + this.wifiSsid + ",isWifiType " + this.isWifiConnection + ",isFromDeviceSetting = ,deviceType=" + AddDeviceConfig.getInstance().deviceType);
        this.msgHandler = new ConnectHandler(this);
        this.wifiHelper = LocalInfoManager.getInstance();
        this.maskIpAddress = BaseUtil.getMaskIpAddress(this.getApplicationContext());
        this.wifiConfigManager = new OneStepWifiConfigurationManager(this, this.maskIpAddress);
        WifiInfo wifiInfo = ((WifiManager) this.getSystemService("wifi")).getConnectionInfo();
        // Link speed and RSSI are read once here and only feed the stats record; they are never
        // read again.
        this.bssid = wifiInfo == null ? "NULL" : wifiInfo.getBSSID();
        if (wifiInfo != null) {
            this.linkSpeed = wifiInfo.getLinkSpeed();
            this.rssi = wifiInfo.getRssi();
        }

        this.addCameraView = this.findViewById(R.id.addCameraContainer);
        this.lineConnectedView = this.findViewById(R.id.lineConnectContainer);
        this.statusTextView = (TextView)this.findViewById(R.id.tvStatus);
        this.addButton = (Button)this.findViewById(R.id.btnRetry);
        this.backButton = (Button)this.findViewById(R.id.goback_btn);
        this.lineConnectOkView = this.findViewById(R.id.btnLineConnetOk);
        this.animationImage = (ImageView)this.findViewById(R.id.imgAnimation);
        this.addFailLayout = (LinearLayout)this.findViewById(R.id.add_fail_layout);
        this.connectedView = this.findViewById(R.id.connectStateContainer);
        this.statusOneView = this.findViewById(R.id.llyStatus1);
        this.statusTwoView = this.findViewById(R.id.llyStatus2);
        this.statusThreeView = this.findViewById(R.id.llyStatus3);
        this.statusOneTip = (TextView)this.statusOneView.findViewById(R.id.tip);
        this.statusOneIconView = this.statusOneView.findViewById(R.id.successIcon);
        this.statusOneTimeTv = (TextView)this.statusOneView.findViewById(R.id.timer);
        this.statusTwoTip = (TextView)this.statusTwoView.findViewById(R.id.tip);
        this.statusTwoIconView = this.statusTwoView.findViewById(R.id.successIcon);
        this.statusTwoTimeTv = (TextView)this.statusTwoView.findViewById(R.id.timer);
        this.statusThreeTip = (TextView)this.statusThreeView.findViewById(R.id.tip);
        this.statusThreeIconView = this.statusThreeView.findViewById(R.id.successIcon);
        this.statusThreeTimeTv = (TextView)this.statusThreeView.findViewById(R.id.timer);
        this.lineConnectOkView.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // There are three entry paths. Type W2S goes straight to the server search as a wired add.
        // A connect mode other than Wi-Fi shows the line-connect page, which starts the direct add
        // itself for wired devices. Every other case starts the Wi-Fi stage with its countdown.
        if (AddDeviceConfig.getInstance().addDeviceType == AddDeviceType.W2S) {
            this.startDirectAdd();
        } else if (!this.isWifiConnection) {
            this.showLineConnectPage();
        } else {
            this.startWifiConnect();
        }

        LogUtil.logDebug("xxx", "ActivateManager.getInstance().startSadp()...");
        ActivateManager.getInstance().startSadp();
    }

    /**
     * Runs the Wi-Fi stage: it shows stage 100, holds a multicast lock, sends the credentials on a
     * worker thread and starts the polling countdown. retryConnect calls it again after a 1000
     * failure in Wi-Fi mode.
     */
    private void startWifiConnect() {
        this.enterStage(100);
        WifiManager wifiManager = (WifiManager)this.getSystemService("wifi");
        // Android drops incoming multicast packets on Wi-Fi unless a MulticastLock is held.
        // stopWifiConfig releases this lock. Because the lock is reference counted, each acquire
        // needs its own release.
        this.multicastLock = wifiManager.createMulticastLock("videogo_multicate_lock");
        this.multicastLock.setReferenceCounted(true);
        this.multicastLock.acquire();
        if (this.wifiConfigManager == null) {
            this.wifiConfigManager = new OneStepWifiConfigurationManager(this, this.maskIpAddress);
        }
        // startConfig runs off the main thread. The thread checks wifiConfigManager again because
        // stopWifiConfig can set it to null before the thread starts.
        if (!TextUtils.isEmpty(this.wifiSsid)) {
            // sends the Wi-Fi credentials to the device
            Thread configThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    if (AutoWifiConnectingActivity.this.wifiConfigManager != null) {
                        AutoWifiConnectingActivity.this.wifiConfigManager.startConfig(AutoWifiConnectingActivity.this.wifiSsid, AutoWifiConnectingActivity.this.wifiPassword);
                    }
                }
            });
            configThread.start();
        }

        // The countdown, not startConfig, ends the Wi-Fi stage. Either onDeviceStatus cancels it
        // early, or onFinish searches the server.
        this.startCountDown();

    }


    /**
     * Replaces the progress container with the line-connect instructions. For devices that
     * AddDeviceConfig marks as wired, it starts the direct add at once; otherwise the user
     * continues with btnLineConnetOk.
     */
    private void showLineConnectPage() {
        this.connectedView.setVisibility(8);
        this.lineConnectedView.setVisibility(0);
        this.titleBar.setTitle(R.string.auto_wifi_cer_config_title3);
        this.addCameraView.setVisibility(8);
        if (AddDeviceConfig.getInstance().isWiredDevice()) {
            this.startDirectAdd();
        }

    }

    /**
     * Enters stage 100 to get the wired animation and timers, then moves straight to stage 101
     * without calling startCountDown. Stage 101's timeout is the first row's timer, which stage
     * 100 has just set to "90", so the server is searched for up to 90000 ms.
     */
    private void startDirectAdd() {
        this.isWiredMode = true;
        this.addFailLayout.setVisibility(8);
        this.enterStage(100);
        this.titleBar.setTitle(R.string.auto_wifi_title_add_device);
        this.enterStage(101);
    }

    /**
     * Each call first clears and hides the status text and the failure layout. Stage 100 starts
     * the connect animation and timers and resets the stats fields. Stage 101 searches the server
     * with a timeout. Stage 102 searches if needed and then adds the camera. Stage 103 completes
     * the flow after a successful add.
     */
    private void enterStage(int state) {
        this.statusTextView.setText("");
        this.statusTextView.setVisibility(8);
        this.addFailLayout.setVisibility(8);
        switch(state) {
            case 100:
                HikStat.onEvent(this, HikAction.ACTION_Wifi_Retry_none);
                this.animationImage.setVisibility(0);
                this.statusTextView.setText(R.string.auto_wifi_connecting_msg1);
                if (this.isWiredMode) {
                    this.animationImage.setImageResource(R.drawable.connect_net_by_line_bg);
                } else {
                    this.animationImage.setImageResource(R.drawable.connect_wifi_bg);
                }

                this.animationDrawable = (AnimationDrawable)this.animationImage.getDrawable();
                this.animationDrawable.start();
                this.lineConnectedView.setVisibility(8);
                this.updateStatusViews(100);
                // startTime and connectStartTime both mark the start of this attempt. errorCode 0
                // and failCode -1 mean nothing has failed yet.
                this.startTime = System.currentTimeMillis();
                this.connectStartTime = System.currentTimeMillis();
                this.wifiStepTime = 0L;
                this.serverStepTime = 0L;
                this.serverFetchEndTime = 0L;
                this.platformDoneTime = 0L;
                this.errorCode = 0;
                this.failCode = -1;
                break;
            case 101:
                HikStat.onEvent(this, HikAction.ACTION_Wifi_Retry_wifi);
                // The timeout is the number of seconds left on the first row's timer. For example,
                // a timer showing "45" gives 45000 ms, about 15 searches 3 s apart. If the timer
                // shows "0", the timeout is 0 and the two-try path runs instead.
                this.searchCameraWithTimeout(new Runnable() {
                    @Override
                    public final void run() {
                        // Success saves the password for this BSSID, in Wi-Fi mode only, and
                        // enters stage 102. A timeout shows failure 1001 with the last search's
                        // error code.
                        if (!AutoWifiConnectingActivity.this.isWiredMode && !TextUtils.isEmpty(AutoWifiConnectingActivity.this.bssid) && !"NULL".equals(AutoWifiConnectingActivity.this.bssid)) {
                            LocalInfoManager.getInstance().saveWifiInfo(AutoWifiConnectingActivity.this.bssid, AutoWifiConnectingActivity.this.wifiPassword);
                        }

                        AutoWifiConnectingActivity.this.serverFetchEndTime = System.currentTimeMillis();
                        AutoWifiConnectingActivity.this.enterStage(102);
                        LogUtil.logDebug("AutoWifiConnectActivity", "超时从服务器获取设备信息成功");
                    }
                }, new Runnable() {
                    @Override
                    public final void run() {
                        AutoWifiConnectingActivity.this.serverFetchEndTime = System.currentTimeMillis();
                        LogUtil.logDebug("AutoWifiConnectActivity", "超时从服务器获取设备信息失败");
                        AutoWifiConnectingActivity.this.showFailState(1001, AutoWifiConnectingActivity.this.errorCode);
                    }
                }, (long)(Integer.parseInt(this.statusOneTimeTv.getText().toString()) * 1000));
                // This stage changes only the animation and leaves the status rows as the previous
                // stage set them. retryConnect therefore calls updateStatusViews(104) before it
                // re-enters this stage.
                this.animationImage.setImageResource(R.drawable.register_server_bg);
                this.animationDrawable = (AnimationDrawable)this.animationImage.getDrawable();
                this.animationDrawable.start();
                this.lineConnectedView.setVisibility(8);
                break;
            case 102:
                HikStat.onEvent(this, HikAction.ACTION_Wifi_Retry_line);
                // Clearing failCode means a later failure report carries only the code from the
                // current bind attempt.
                this.failCode = -1;
                this.animationImage.setImageResource(R.drawable.auto_wifi_link_account_bg);
                this.animationDrawable = (AnimationDrawable)this.animationImage.getDrawable();
                this.animationDrawable.start();
                this.addFailLayout.setVisibility(8);
                this.lineConnectedView.setVisibility(8);
                this.updateStatusViews(102);
                // If stage 101 or the countdown's search has already filled searchDeviceInfo, the
                // add starts immediately. Otherwise up to two searches run first, and a miss shows
                // failure 1002.
                if (this.searchDeviceInfo == null) {
                    this.searchCameraWithTimeout(new Runnable() {
                        @Override
                        public final void run() {
                            LogUtil.logDebug("AutoWifiConnectActivity", "服务器获取设备信息成功");
                            AutoWifiConnectingActivity.this.serverFetchEndTime = System.currentTimeMillis();
                            AutoWifiConnectingActivity.this.addCameraInBackground();
                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            AutoWifiConnectingActivity.this.serverFetchEndTime = System.currentTimeMillis();
                            LogUtil.logDebug("AutoWifiConnectActivity", "服务器获取设备信息失败");
                            AutoWifiConnectingActivity.this.showFailState(1002, AutoWifiConnectingActivity.this.errorCode);
                        }
                    }, 0L);
                    break;
                }

                this.addCameraInBackground();
                break;
            case 103:
                // platformDoneTime must be set before reportConnectStats runs, so that the record
                // is reported with result 0 and r4 0.
                this.platformDoneTime = System.currentTimeMillis();
                HikStat.onEvent(this, HikAction.ACTION_Wifi_Retry_plat);
                this.reportConnectStats();
                // The AddNewDevice event is posted before any wait for the device to come online,
                // so subscribers learn of the device even if it never comes online.
                EventBus.getDefault().post(new AddNewDevice(this.deviceInfo));
                if (this.countdownHandler != null) {
                    this.countdownHandler.removeMessages(0);
                }

                // Account type 2 completes at once. For other accounts, waitOnlineFlag 1 first
                // runs AddDeviceWaitTask, whose onPostExecute then calls openResultAndFinish.
                if (AppSettingKeys.ACCOUNT_TYPE.get().intValue() == 2) {
                    this.openResultAndFinish();
                } else if (this.searchDeviceInfo.waitOnlineFlag == 1) {
                    (new AutoWifiConnectingActivity.AddDeviceWaitTask()).execute(new Void[0]);
                } else {
                    this.openResultAndFinish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the result screen and finishes this activity. Account type 2 posts a channel-list
     * refresh and opens AutoWifiVisitorSuccessActivity with the device's user count and serial.
     * Other account types go through ActivityUtils.startAddDeviceComplete. Both branches read
     * deviceInfo, which a successful add fills.
     */
    public final void openResultAndFinish() {
        if (AppSettingKeys.ACCOUNT_TYPE.get().intValue() == 2) {
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
            Intent intent = new Intent(this, AutoWifiVisitorSuccessActivity.class);
            intent.putExtra("deviceUserCount", this.deviceInfo.userCount);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.serialNo);
            this.startActivity(intent);
        } else {
            ActivityUtils.startAddDeviceComplete(this, this.deviceInfo, true);
        }

        this.finish();
    }

    /**
     * Chooses where the verify code comes from before adding. addStatus must be positive;
     * otherwise failure 1002 is shown with code 101026 and no add call is made.
     */
    public final void addCameraInBackground() {
        if (this.searchDeviceInfo != null && this.searchDeviceInfo.addStatus > 0) {
            LogUtil.logDebug("AutoWifiConnectActivity", "添加摄像头： mVerifyCode = " + (TextUtils.isEmpty(this.verifyCode) ? "" : "******"));
            // A passwordTag that is present and does not contain "DEFAULT" needs a verify code,
            // and the user is prompted if none is held. A null tag or a "DEFAULT" tag uses the
            // cached code from LocalInfoManager, keeping any code already held, and opens the
            // password dialog if nothing is cached.
            if (this.searchDeviceInfo.passwordTag != null && !this.searchDeviceInfo.passwordTag.contains("DEFAULT")) {
                if (!TextUtils.isEmpty(this.verifyCode)) {
                    this.addCameraInBackgroundThread();
                } else {
                    LogUtil.logDebug("AutoWifiConnectActivity", "添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = " + this.verifyCode);
                    this.showVerifyCodeDialog();
                }
            } else {
                String pwd = this.wifiHelper.getCachedVerifyCode();
                if (pwd != null) {
                    if (TextUtils.isEmpty(this.verifyCode)) {
                        this.verifyCode = pwd;
                    }

                    this.addCameraInBackgroundThread();
                } else {
                    this.showPasswordErrorDialog();
                }
            }
        } else {
            LogUtil.logDebug("AutoWifiConnectActivity", "该设备已被添加");
            this.showFailState(1002, 101026);
        }

    }

    /**
     * Asks for a new password of at most 16 characters.
     */
    private void showPasswordErrorDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final EditText passwordInput = (EditText)view.findViewById(R.id.new_password);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        ((TextView)view.findViewById(R.id.message1)).setText(this.getString(R.string.realplay_password_error_message1));
        // verifyCode is cleared first, so only text typed into this dialog can be sent.
        this.verifyCode = null;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.serial_add_password_error_title);
        alert.setView(view);
        // The positive button carries the cancel label and finishes the activity. The negative
        // button carries the confirm label: it adds with the typed text, or opens this dialog
        // again when the text is empty.
        alert.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int whichButton) {
                AutoWifiConnectingActivity.this.finish();
                InputMethodManager imm = (InputMethodManager)AutoWifiConnectingActivity.this.getSystemService("input_method");
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        });
        alert.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int whichButton) {
                String al = passwordInput.getText().toString();
                if (!al.equalsIgnoreCase("")) {
                    AutoWifiConnectingActivity.this.verifyCode = passwordInput.getText().toString();
                    AutoWifiConnectingActivity.this.addCameraInBackgroundThread();
                } else {
                    AutoWifiConnectingActivity.this.showPasswordErrorDialog();
                }

            }
        });
        if (!this.isFinishing()) {
            Dialog alertDialog = alert.create();
            // Mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes above the keyboard. No
            // dialog is shown if the activity is already finishing.
            alertDialog.getWindow().setSoftInputMode(16);
            alertDialog.show();
        }

    }

    /**
     * Same pattern as the password dialog but for the device verify code, with no length limit. An
     * empty entry opens the dialog again and leaves verifyCode null.
     */
    private void showVerifyCodeDialog() {
        this.verifyCode = null;
        View view = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null);
        final EditText verifyInput = (EditText)view.findViewById(R.id.new_password);
        verifyInput.setFocusable(true);
        ((TextView)view.findViewById(R.id.message1)).setText(R.string.realplay_verifycode_error_message0);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.camera_detail_verifycode_error_title);
        alert.setView(view);
        alert.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int whichButton) {
                AutoWifiConnectingActivity.this.finish();
                InputMethodManager imm = (InputMethodManager)AutoWifiConnectingActivity.this.getSystemService("input_method");
                imm.hideSoftInputFromWindow(verifyInput.getWindowToken(), 0);
            }
        });
        alert.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int whichButton) {
                AutoWifiConnectingActivity.this.verifyCode = verifyInput.getText().toString();
                if (!AutoWifiConnectingActivity.this.verifyCode.equalsIgnoreCase("")) {
                    AutoWifiConnectingActivity.this.addCameraInBackgroundThread();
                } else {
                    AutoWifiConnectingActivity.this.showVerifyCodeDialog();
                    AutoWifiConnectingActivity.this.verifyCode = null;
                }

            }
        });
        if (!this.isFinishing()) {
            Dialog alertDialog = alert.create();
            alertDialog.getWindow().setSoftInputMode(16);
            alertDialog.show();
        }

    }

    /**
     * Adds the searched device with verifyCode on a new thread, but only when the network is
     * available. Without a network it shows a toast and stays on the current stage, with no
     * failure layout.
     */
    private void addCameraInBackgroundThread() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            this.showToast(R.string.add_camera_fail_network_exception);
        } else {
            (new Thread() {
                @Override
                public void run() {
                    // The loop ends when remainingRetries is set to -1 on success or counts down
                    // to 0. With 3 attempts, failures one and two are only logged, and failure
                    // three sends message 12 with the error code and description.
                    int remainingRetries = AutoWifiConnectingActivity.addCameraRetryCount;

                    while(remainingRetries > 0) {
                        int opResultCode = 0;

                        try {
                            AutoWifiConnectingActivity.this.deviceInfo =
                                    CameraMgtCtrl.addCamera(AutoWifiConnectingActivity.this.searchDeviceInfo.deviceSerial,
                                    AutoWifiConnectingActivity.this.verifyCode);

                            if (AppSettingKeys.ACCOUNT_TYPE.get().intValue() == 1) {
                                LogUtil.logDebug("AutoWifiConnectActivity", "run: 登录" + String.valueOf(AutoWifiConnectingActivity.this.deviceInfo));
                            } else {
                                LogUtil.logDebug("AutoWifiConnectActivity", "run: 游客" + String.valueOf(AutoWifiConnectingActivity.this.deviceInfo));
                            }

                            // The code is stored on the device and saved through DevPwdUtil under
                            // the current user name, but only when a non-empty code was used and
                            // addCamera returned a device.
                            if (!TextUtils.isEmpty(AutoWifiConnectingActivity.this.verifyCode) && AutoWifiConnectingActivity.this.wifiHelper != null && AutoWifiConnectingActivity.this.deviceInfo != null) {
                                AutoWifiConnectingActivity.this.deviceInfo.setPassword(AutoWifiConnectingActivity.this.verifyCode, false);
                                DevPwdUtil.savePassword(AutoWifiConnectingActivity.this, AutoWifiConnectingActivity.this.deviceInfo.getDeviceSerial(), AutoWifiConnectingActivity.this.verifyCode, AutoWifiConnectingActivity.this.wifiHelper.getUserName());
                            }

                            if (AutoWifiConnectingActivity.this.wifiHelper != null) {
                                // Success marks LocalInfoManager's session as valid.
                                AutoWifiConnectingActivity.this.wifiHelper.sessionValid = true;
                            }

                            // Message 10 makes ConnectHandler enter stage 103 on the main thread.
                            // deviceInfo is already assigned at this point, ready for that stage.
                            AutoWifiConnectingActivity.this.sendToHandler(10, 0, (Object)null);
                            opResultCode = 0;
                            remainingRetries = -1;
                        } catch (VideoGoNetSDKException e) {
                            opResultCode = e.getErrorCode();
                            --remainingRetries;
                            if (remainingRetries <= 0) {
                                AutoWifiConnectingActivity.this.sendToHandler(12, e.getErrorCode(), e.getResultDes());
                            }

                            LogUtil.logError("AutoWifiConnectActivity", "add camera:" + AutoWifiConnectingActivity.this.searchDeviceInfo.deviceSerial + " failed errorCode = " + e.getErrorCode());
                        } catch (ExtraException e) {
                            opResultCode = e.getErrorCode();
                            --remainingRetries;
                            if (remainingRetries <= 0) {
                                AutoWifiConnectingActivity.this.sendToHandler(12, e.getErrorCode(), e.getResultDes());
                            }

                            LogUtil.logError("AutoWifiConnectActivity", "add camera:" + AutoWifiConnectingActivity.this.searchDeviceInfo.deviceSerial + " failed errorCode = " + e.getErrorCode());
                        }

                        // One stats event is sent per attempt, with 0 for success or that
                        // attempt's error code.
                        HikStat.reportEvent(6003, 1, System.currentTimeMillis(), opResultCode);
                    }

                }
            }).start();
        }

    }

    /**
     * Ends the current attempt at the given stage: it stops the animation and the timer ticks,
     * records the state for retryConnect and the code for the stats, shows the failure layout and
     * reports stats.
     */
    private void showFailState(int state, int errorCode) {
        this.animationDrawable.stop();
        this.currentState = state;
        this.failCode = errorCode;
        this.statusTextView.setVisibility(0);
        this.addCameraView.setVisibility(0);
        this.connectedView.setVisibility(8);
        this.addFailLayout.setVisibility(0);
        // Stats are reported before the switch below, so the record already carries the failCode
        // stored just above.
        this.reportConnectStats();
        if (this.countdownHandler != null) {
            this.countdownHandler.removeMessages(0);
        }

        switch(state) {
            case 1000:
                this.updateStatusViews(1000);
                this.animationImage.setImageResource(R.drawable.connect_wifi_faild);
                if (this.isWiredMode) {
                    this.animationImage.setImageResource(R.drawable.connect_net_faild);
                    this.statusTextView.setText(R.string.add_device_connecting_net_failed);
                } else {
                    this.animationImage.setImageResource(R.drawable.connect_wifi_faild);
                    this.statusTextView.setText(R.string.add_device_connecting_wifi_failed);
                    // In Wi-Fi mode the failure screen opens with request 3. In onActivityResult,
                    // its result 1 retries and result 0 finishes this activity.
                    this.startActivityForResult(new Intent(this, AutoWifiConnectFailActivity.class), 3);
                }
                break;
            case 1001:
                this.updateStatusViews(1001);
                this.animationImage.setImageResource(R.drawable.connect_hik_faild);
                this.statusTextView.setText(R.string.add_device_registering_to_server_failed);
                break;
            case 1002:
                this.updateStatusViews(1002);
                this.animationImage.setImageResource(R.drawable.connect_account_faild);
                this.statusTextView.setText(R.string.add_device_bind_to_your_account_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three rows to gray, base-size text with hidden icons and timers, then highlights
     * one row and starts its one-second countdown. Row two and its timer are GONE in every case.
     * State 100 starts row one at 120 (90 when wired). State 101 starts row two at 60. State 102
     * starts row three at 30 and shows row one's icon. State 104 starts row one at 60 for a
     * server-search retry. Failure states match no branch and leave every row reset.
     */
    private void updateStatusViews(int state) {
        this.addCameraView.setVisibility(0);
        this.connectedView.setVisibility(8);
        this.statusOneView.setVisibility(0);
        this.statusTwoView.setVisibility(8);
        this.statusThreeView.setVisibility(0);
        this.statusOneIconView.setVisibility(4);
        this.statusTwoIconView.setVisibility(8);
        this.statusThreeIconView.setVisibility(4);
        this.statusOneTimeTv.setVisibility(4);
        this.statusTwoTimeTv.setVisibility(8);
        this.statusThreeTimeTv.setVisibility(4);
        this.statusOneTip.setText(R.string.add_device_connecting_net);
        this.statusTwoTip.setText(R.string.add_device_registering_to_server);
        this.statusThreeTip.setText(R.string.add_device_bind_to_your_account);
        this.statusOneTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.botton_text_size)));
        this.statusTwoTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.botton_text_size)));
        this.statusThreeTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.botton_text_size)));
        this.statusOneTip.setTextColor(this.getResources().getColor(R.color.upgrade_gray));
        this.statusTwoTip.setTextColor(this.getResources().getColor(R.color.upgrade_gray));
        this.statusThreeTip.setTextColor(this.getResources().getColor(R.color.upgrade_gray));
        this.statusThreeTip.setVisibility(0);
        if (100 == state) {
            this.connectedView.setVisibility(0);
            this.statusOneTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.tab_text_size)));
            this.statusOneTip.setTextColor(this.getResources().getColor(R.color.black));
            this.statusOneTimeTv.setVisibility(0);
            if (this.isWiredMode) {
                this.statusOneTimeTv.setText("90");
            } else {
                this.statusOneTimeTv.setText("120");
            }

            this.statusTwoTimeTv.setText("30");
            this.statusThreeTimeTv.setText("30");
            Message msg = this.countdownHandler.obtainMessage();
            msg.what = 0;
            msg.obj = this.statusOneTimeTv;
            this.countdownHandler.sendMessageDelayed(msg, 1000L);
        } else if (101 == state) {
            this.connectedView.setVisibility(0);
            this.statusTwoTimeTv.setText("60");
            this.statusThreeTimeTv.setText("30");
            this.statusOneIconView.setVisibility(0);
            this.statusTwoTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.tab_text_size)));
            this.statusTwoTip.setTextColor(this.getResources().getColor(R.color.black));
            this.statusTwoTimeTv.setVisibility(0);
            Message msg = this.countdownHandler.obtainMessage();
            msg.what = 0;
            msg.obj = this.statusTwoTimeTv;
            this.countdownHandler.sendMessageDelayed(msg, 1000L);
        } else if (102 == state) {
            this.connectedView.setVisibility(0);
            this.statusThreeTimeTv.setText("30");
            this.statusOneIconView.setVisibility(0);
            this.statusTwoIconView.setVisibility(8);
            this.statusThreeIconView.setVisibility(4);
            this.statusThreeTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.tab_text_size)));
            this.statusThreeTip.setTextColor(this.getResources().getColor(R.color.black));
            this.statusThreeTimeTv.setVisibility(0);
            Message msg = this.countdownHandler.obtainMessage();
            msg.what = 0;
            msg.obj = this.statusThreeTimeTv;
            this.countdownHandler.sendMessageDelayed(msg, 1000L);
        } else if (104 == state) {
            this.connectedView.setVisibility(0);
            this.statusOneTip.setTextSize(Utils.pxToSp(this, this.getResources().getDimension(R.dimen.tab_text_size)));
            this.statusOneTip.setTextColor(this.getResources().getColor(R.color.black));
            this.statusOneTimeTv.setVisibility(0);
            this.statusOneTimeTv.setText("60");
            this.statusThreeTimeTv.setText("30");
            Message msg = this.countdownHandler.obtainMessage();
            msg.what = 0;
            msg.obj = this.statusOneTimeTv;
            this.countdownHandler.sendMessageDelayed(msg, 1000L);
        }

    }

    // With a timeout, polls every 3 s until found or timed out; without one, tries searchRetryCount times.
    private void searchCameraWithTimeout(final Runnable onSuccess, final Runnable onFailure, final long timeoutMillis) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                LogUtil.logDebug("AutoWifiConnectActivity", "正在从服务器获取设备信息 serialNo = " + AutoWifiConnectingActivity.this.serialNo + ",Thread.currentThread():" + Thread.currentThread());
                // Timeout path. The search runs before the time check, so at least one search
                // always happens. For example, with 90000 ms the searches run at about 0, 3, 6 s
                // and so on, and failure is posted after the first miss past 90 s. Callbacks run
                // on the UI thread and are dropped if the activity is finishing; once it is
                // finishing the loop also exits with no callback.
                if (timeoutMillis > 0L) {
                    do {
                        if (this.searchCamera()) {
                            LogUtil.logDebug("AutoWifiConnectActivity", "searchCameraBySN Thread = " + Thread.currentThread());
                            if (!AutoWifiConnectingActivity.this.isFinishing()) {
                                AutoWifiConnectingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.logDebug("AutoWifiConnectActivity", "searchCameraBySN run = " + Thread.currentThread());
                                        onSuccess.run();
                                    }
                                });
                            }
                            return;
                        }

                        if (System.currentTimeMillis() - startTime > timeoutMillis) {
                            if (!AutoWifiConnectingActivity.this.isFinishing()) {
                                AutoWifiConnectingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.logDebug("AutoWifiConnectActivity", "searchCameraBySN run = " + Thread.currentThread());
                                        onFailure.run();
                                    }
                                });
                            }
                            return;
                        }

                        try {
                            sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (!AutoWifiConnectingActivity.this.isFinishing());
                    return;
                }

                // Fixed-count path, used for a zero timeout. With searchRetryCount 2: at i=0 the
                // search misses and the thread sleeps 3 s; at i=1 it misses and onFailure is
                // posted. These posts do not check isFinishing, unlike the timeout path above.
                for (int i = 0; i < AutoWifiConnectingActivity.searchRetryCount; i++) {
                    if (this.searchCamera()) {
                        AutoWifiConnectingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess.run();
                            }
                        });
                        break;
                    }

                    if (i >= AutoWifiConnectingActivity.searchRetryCount - 1) {
                        AutoWifiConnectingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure.run();
                            }
                        });
                        break;
                    }

                    if (AutoWifiConnectingActivity.this.isFinishing()) {
                        break;
                    }

                    if (i < AutoWifiConnectingActivity.searchRetryCount - 1) {
                        try {
                            sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (AutoWifiConnectingActivity.this.isFinishing()) {
                        break;
                    }
                }

            }

            // Makes one server lookup. errorCode is reset to 0 first, so a success leaves 0 for
            // the stats record. Account type 1 calls searchCamera with the serial only; other
            // types pass an extra 1.
            private boolean searchCamera() {
                AutoWifiConnectingActivity.this.errorCode = 0;
                long startTime = System.currentTimeMillis();

                try {
                    if (AppSettingKeys.ACCOUNT_TYPE.get().intValue() == 1) {
                        AutoWifiConnectingActivity.this.searchDeviceInfo = CameraMgtCtrl.searchCamera(AutoWifiConnectingActivity.this.serialNo);
                    } else {
                        AutoWifiConnectingActivity.this.searchDeviceInfo = CameraMgtCtrl.searchCamera(AutoWifiConnectingActivity.this.serialNo, 1);
                    }

                    LogUtil.logDebug("AutoWifiConnectActivity", "取得设备信息成功的时间  = " + (System.currentTimeMillis() - startTime) + "ms,次数 = ");
                    return true;
                } catch (ExtraException e) {
                    AutoWifiConnectingActivity.this.errorCode = e.getErrorCode();
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    AutoWifiConnectingActivity.this.errorCode = e.getErrorCode();
                    AutoWifiConnectingActivity.this.errorDescription = e.getResultDes();
                    // A VideoGoNetSDKException also keeps its description and any SearchDeviceInfo
                    // it carries. Stage 102 then sees searchDeviceInfo as non-null and skips its
                    // own search. Any other exception returns false with errorCode still 0.
                    if (e.getObject() != null && e.getObject() instanceof SearchDeviceInfo) {
                        AutoWifiConnectingActivity.this.searchDeviceInfo = (SearchDeviceInfo)e.getObject();
                    }

                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.logError("AutoWifiConnectActivity", "searchCameraBySN-> query camera fail by series no:" + AutoWifiConnectingActivity.this.serialNo + ",errorcode =" + AutoWifiConnectingActivity.this.errorCode);
                LogUtil.logDebug("AutoWifiConnectActivity", "取得设备信息失败 costtime  = " + (System.currentTimeMillis() - startTime) + "ms,次数 = ");
                return false;
            }
        }).start();
    }

    /**
     * Releases the multicast lock and stops the credential broadcast, then sets both to null so
     * that later calls do nothing. It is called from onDeviceStatus, the countdown's onFinish and
     * onDestroy. synchronized so that overlapping calls cannot release the lock twice.
     */
    private synchronized void stopWifiConfig() {
        if (this.multicastLock != null) {
            this.multicastLock.release();
            this.multicastLock = null;
        }

        LogUtil.logDebug("AutoWifiConnectActivity", "stopConfigOnThread .cost time start = " + Thread.currentThread());
        long startTime = System.currentTimeMillis();
        if (this.wifiConfigManager != null) {
            this.wifiConfigManager.stopConfig();
            this.wifiConfigManager = null;
        }

        LogUtil.logDebug("AutoWifiConnectActivity", "stopConfigOnThread .cost end = " + Thread.currentThread() + "," + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Registers this activity as ActivateManager's callback and calls inquiry() on every tick, one
     * tick every 2 s, for 115 s (85 s when wired). That is roughly 57 inquiries for Wi-Fi. The 115
     * s is shorter than the 120 s shown on the first row.
     */
    private void startCountDown() {
        ActivateManager.getInstance().callback = this;
        long millis = this.isWiredMode ? 85000L : 115000L;
        this.countDownTimer = new CountDownTimer(millis, 2000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.logDebug("xxx", "onTick inquiry().....millisUntilFinished=" + millisUntilFinished);
                ActivateManager.getInstance().inquiry();
            }

            @Override
            public void onFinish() {
                LogUtil.logDebug("xxx", "onFinish inquiry().....");
                // When the timer ends, the callback is cleared and the broadcast is stopped first.
                // Then up to two server searches decide between stage 102 and failure 1000.
                ActivateManager.getInstance().callback = null;
                AutoWifiConnectingActivity.this.stopWifiConfig();
                AutoWifiConnectingActivity.this.cancelCountDown();
                if (!AutoWifiConnectingActivity.this.isFinishing()) {
                    AutoWifiConnectingActivity.this.searchCameraWithTimeout(new Runnable() {
                        @Override
                        public final void run() {
                            LogUtil.logDebug("AutoWifiConnectActivity", "searchCameraBySN .cost end = " + Thread.currentThread());
                            boolean b = Thread.currentThread() == Looper.getMainLooper().getThread();
                            LogUtil.logDebug("AutoWifiConnectActivity", "searchCameraBySN()当前线程是否在主线程 = " + b);
                            if (!AutoWifiConnectingActivity.this.isWiredMode && !TextUtils.isEmpty(AutoWifiConnectingActivity.this.bssid) && !"NULL".equals(AutoWifiConnectingActivity.this.bssid)) {
                                LocalInfoManager.getInstance().saveWifiInfo(AutoWifiConnectingActivity.this.bssid, AutoWifiConnectingActivity.this.wifiPassword);
                            }

                            AutoWifiConnectingActivity.this.serverFetchEndTime = System.currentTimeMillis();
                            AutoWifiConnectingActivity.this.enterStage(102);
                            LogUtil.logDebug("AutoWifiConnectActivity", "超时从服务器获取设备信息成功");
                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            LogUtil.logDebug("AutoWifiConnectActivity", "searchCameraBySN .cost end = " + Thread.currentThread());
                            AutoWifiConnectingActivity.this.serverFetchEndTime = System.currentTimeMillis();
                            LogUtil.logDebug("AutoWifiConnectActivity", "超时从服务器获取设备信息失败");
                            AutoWifiConnectingActivity.this.showFailState(1000, AutoWifiConnectingActivity.this.errorCode);
                        }
                    }, 0L);
                }

            }
        };
        this.countDownTimer.start();
    }

    /**
     * Also clears the ActivateManager callback, so onDeviceStatus is not called on this activity
     * after a cancel.
     */
    private void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        ActivateManager.getInstance().callback = null;
    }

    /**
     * Acts only on reports whose serial contains this activity's serial, a substring test rather
     * than equality. It copies the four flags into ActivateManager's static fields for
     * activationHandler to read, ends the Wi-Fi stage early and passes the serial to
     * activationHandler.
     */
    @Override
    public final void onDeviceStatus(String deviceSerialNo, byte isActivated, byte enableByHCPlatform, byte isOpenHCPlatform, byte isModifyPassword) {
        if (!TextUtils.isEmpty(deviceSerialNo) && !TextUtils.isEmpty(this.serialNo) && deviceSerialNo.contains(this.serialNo)) {
            LogUtil.logDebug("xxx", "deviceSerialNo = " + deviceSerialNo + " isActivated: " + isActivated + " enableByHCPlatform: " + enableByHCPlatform + " isOpenHCPlatform: " + isOpenHCPlatform + " isModifyPassword: " + isModifyPassword);
            ActivateManager.enableByHCPlatform = enableByHCPlatform;
            ActivateManager.isOpenHCPlatform = isOpenHCPlatform;
            ActivateManager.isModifyPassword = isModifyPassword;
            ActivateManager.isActivated = isActivated;
            this.stopWifiConfig();
            this.cancelCountDown();
            Message msg = Message.obtain();
            msg.obj = deviceSerialNo;
            this.activationHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnLineConnet:
                HikStat.onEvent(this, HikAction.ACTION_adddevice_wifi_wired);
                this.showLineConnectPage();
                break;
            case R.id.btnLineConnetOk:
                this.switchToLineConnect();
                break;
            case R.id.btnRetry:
                HikStat.onEvent(this, HikAction.ACTION_adddevice_wifi_again);
                this.retryConnect();
                break;
            case R.id.goback_btn:
                // The back button resets the connect step to 1 and opens the home screen instead
                // of only finishing this activity.
                AddDeviceConfig.getInstance().setConnectStep(1);
                ActivityUtils.openHomeScreen(this, true);
                break;
            default:
                break;
        }

    }

    /**
     * Restarts the flow in wired mode: stage 100 with the 90 s timer, then an 85 s polling
     * countdown. Unlike startWifiConnect, it takes no multicast lock and sends no credentials.
     */
    private void switchToLineConnect() {
        this.isWiredMode = true;
        this.addFailLayout.setVisibility(8);
        this.enterStage(100);
        this.titleBar.setTitle(R.string.auto_wifi_title_add_device);
        this.startCountDown();
    }

    /**
     * Runs in Wi-Fi mode only. It sends a start event stamped with startTime, then a '|'-separated
     * record of SSID, BSSID, link speed, RSSI, five step times and four results. r1 and r2 are 0
     * when their step time is set and -1 otherwise, and r3 is the search error code. r4 is 0 on
     * success, -1 if the search failed with a positive code, and failCode otherwise. Example:
     * after showFailState(1002, 101026) with errorCode 0, r4 is 101026 and the result is -1.
     */
    private void reportConnectStats() {
        int result = 0;
        if (!this.isWiredMode) {
            HikStat.reportEvent(6010, 0, this.startTime, 0);
            StringBuffer buffer = new StringBuffer();
            buffer.append("SSID=" + this.wifiSsid);
            buffer.append("|MAC=" + this.bssid);
            buffer.append("|Speed=" + this.linkSpeed + "Mbps");
            buffer.append("|Strength=" + this.rssi + "dBm");
            buffer.append("|t1=" + DateTimeUtil.formatTime(this.connectStartTime));
            buffer.append("|t2=" + DateTimeUtil.formatTime(this.wifiStepTime));
            buffer.append("|t3=" + DateTimeUtil.formatTime(this.serverStepTime));
            buffer.append("|t4=" + DateTimeUtil.formatTime(this.serverFetchEndTime));
            buffer.append("|t5=" + DateTimeUtil.formatTime(this.platformDoneTime));
            buffer.append("|r1=" + (this.wifiStepTime > 0L ? 0 : -1));
            buffer.append("|r2=" + (this.serverStepTime > 0L ? 0 : -1));
            buffer.append("|r3=" + this.errorCode);
            int bindResult = this.platformDoneTime > 0L ? 0 : (this.errorCode > 0 ? -1 : this.failCode);
            buffer.append("|r4=" + bindResult);
            buffer.append("|s=" + this.serialNo);
            if (this.platformDoneTime <= 0L) {
                result = -1;
            }

            HikStat.reportEvent(6010, System.currentTimeMillis(), result, buffer.toString());
            LogUtil.logDebug("AutoWifiConnectActivity", "e = " + result + ",ct = 0,i = " + buffer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is checked against ActivateActivity's result codes. On RESULT_ACTIVATED the
        // returned password becomes verifyCode, and row one's timer is raised to at least 30 and
        // its countdown restarted. Stage 101 then searches for that many seconds: a timer at 12
        // becomes 30, giving a 30000 ms timeout. Skip or cancel resets the connect step and opens
        // the home screen.
        if (requestCode == 2) {
            if (resultCode == ActivateActivity.RESULT_ACTIVATED) {
                if (data != null) {
                    this.verifyCode = data.getStringExtra("password");
                }

                if (Integer.parseInt(this.statusOneTimeTv.getText().toString()) < 30) {
                    this.statusOneTimeTv.setText("30");
                }

                Message msg = this.countdownHandler.obtainMessage();
                msg.what = 0;
                msg.obj = this.statusOneTimeTv;
                this.countdownHandler.sendMessageDelayed(msg, 1000L);
                this.enterStage(101);
            } else if (resultCode == ActivateActivity.RESULT_SKIP || resultCode == ActivateActivity.RESULT_CANCEL) {
                AddDeviceConfig.getInstance().setConnectStep(1);
                ActivityUtils.openHomeScreen(this, true);
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                this.retryConnect();
            } else if (resultCode == 0) {
                this.finish();
            }
        }

    }

    /**
     * While the progress container is visible, back asks for confirmation and the "wait" button
     * only closes the dialog. Otherwise back finishes the activity at once.
     */
    @Override
    public void onBackPressed() {
        if (this.connectedView.getVisibility() == 0) {
            (new AlertDialog.Builder(this)).setMessage(R.string.auto_wifi_dialog_connecting_msg).setPositiveButton(R.string.update_exit, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int arg1) {
                    AutoWifiConnectingActivity.this.finish();
                }
            }).setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int arg1) {
                }
            }).create().show();
        } else {
            this.finish();
        }

    }

    /**
     * Resumes from the stage that failed. 1000 restarts the connect stage in the current mode.
     * 1001 highlights row one from 60 and searches again with a 60000 ms timeout. 1002 resets
     * startTime and re-enters stage 102, reusing any searchDeviceInfo already held.
     */
    private void retryConnect() {
        switch(this.currentState) {
            case 1000:
                if (this.isWiredMode) {
                    this.switchToLineConnect();
                } else {
                    this.startWifiConnect();
                }
                break;
            case 1001:
                this.updateStatusViews(104);
                this.enterStage(101);
                break;
            case 1002:
                this.startTime = System.currentTimeMillis();
                this.enterStage(102);
                break;
            default:
                break;
        }

    }

    /**
     * Passes results from the add thread to ConnectHandler: what is the message id, arg1 the error
     * code and obj the result description. Without a handler the result is only logged.
     */
    private void sendToHandler(int msgId, int errorCode, Object data) {
        if (this.msgHandler != null) {
            Message msg = Message.obtain();
            msg.what = msgId;
            msg.arg1 = errorCode;
            msg.obj = data;
            this.msgHandler.sendMessage(msg);
        } else {
            LogUtil.logError("AutoWifiConnectActivity", "sendMessage-> mMsgHandler object is null");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Drops pending timer ticks, cancels the countdown and its callback, then stops the broadcast
     * and releases the lock before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (this.countdownHandler != null) {
            this.countdownHandler.removeMessages(0);
        }

        LogUtil.logDebug("xxx", "ActivateManager.getInstance().stopSadp()...");
        this.cancelCountDown();
        this.stopWifiConfig();
        super.onDestroy();
    }

    // Polls until the added device reports online, for at most two minutes.
    final class AddDeviceWaitTask extends HikAsyncTask {
        /**
         * A Timer clears this flag after 120000 ms. The loop checks it only between 5 s sleeps,
         * which allows about 24 polls.
         */
        boolean keepWaiting = true;

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.waitForDeviceReady();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The wait dialog shown in onPreExecute is dismissed here. openResultAndFinish runs
            // whether the result is true or false, so a device that stays offline still reaches
            // the result screen.
            super.onPostExecute((Boolean)result);
            AutoWifiConnectingActivity.this.dismissWaitDialog();
            AutoWifiConnectingActivity.this.openResultAndFinish();
        }

        @Override
        protected final void onPreExecute() {
            AutoWifiConnectingActivity.this.showWaitDialog(R.string.device_add_wait);
            super.onPreExecute();
        }

        private Boolean waitForDeviceReady() {
            (new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    AutoWifiConnectingActivity.AddDeviceWaitTask.this.keepWaiting = false;
                }
            }, 120000L);
            boolean result = false;
            while(this.keepWaiting) {
                try {
                    Thread.sleep(5000L);
                    // Each round refreshes deviceInfo. Once deviceInfo reports online, the camera
                    // is refreshed and DeviceManager's copy must also report online; only that
                    // confirmation ends the wait early.
                    DeviceUpdater.getInstance().updateDevice(AutoWifiConnectingActivity.this.deviceInfo);
                    if (AutoWifiConnectingActivity.this.deviceInfo.isOnline()) {
                        try {
                            CameraMgtCtrl.refreshCamera(AutoWifiConnectingActivity.this.deviceInfo.getDeviceSerial());
                            result = DeviceManager.getInstance().getDevice(AutoWifiConnectingActivity.this.deviceInfo.getDeviceSerial()).isOnline();
                            if (result) {
                                result = true;
                                break;
                            }
                        } catch (ExtraException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }
    }

    /**
     * Receives messages from the add thread on the main thread. Message 10 enters stage 103.
     * Message 12 shows failure 1002 with arg1, after first showing a network toast for 99991 or
     * clearing verifyCode for 105002.
     */
    final class ConnectHandler extends SafeHandler {
        public ConnectHandler(Context context) {
            super(context);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (!this.isActivityDestroyed()) {
                switch(msg.what) {
                    case 10:
                        AutoWifiConnectingActivity.this.enterStage(103);
                        break;
                    case 12:
                        AutoWifiConnectingActivity activity = AutoWifiConnectingActivity.this;
                        int errorCode = msg.arg1;
                        Object obj = msg.obj;
                        String errorStr;
                        switch(errorCode) {
                            case 99991:
                                activity.showErrorToast(R.string.add_camera_fail_network_exception);
                                break;
                            case 105002:
                                errorStr = "添加摄像头 失败 验证码错误 = " + errorCode;
                                LogUtil.logDebug("AutoWifiConnectActivity", errorStr);
                                activity.verifyCode = "";
                                break;
                            default:
                                break;
                        }

                        activity.showFailState(1002, errorCode);
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
