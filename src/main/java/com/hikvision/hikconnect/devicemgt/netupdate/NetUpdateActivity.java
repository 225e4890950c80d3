/*
 * Shows the firmware update for one device and drives it from preparation through download,
 * upgrade and reboot. onCreate looks up the device and its UpgradeTask from DeviceUpdateManager,
 * then reads the installed firmware version from the device through HCNetSDK inside a deferred
 * Observable. Once that query ends, the task state decides whether to show the prepare view, ask
 * for confirmation or show upgrade progress. Starting work registers for DeviceUpdateEvent, and
 * each event redraws the view and, during download or upgrade, restarts a three-second poll on
 * statusHandler that redraws from the shared updateTask. onDestroy cancels the query, leaves the
 * event bus and stops the poll.
 */
package com.hikvision.hikconnect.devicemgt.netupdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICECFG_V40;
import com.videogo.androidpn.NetworkUtil;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.DeviceManager2;
import unnamed.DeviceUpdateEvent;
import unnamed.DeviceUpdateManager;
import unnamed.LocalDeviceManager;
import unnamed.UpgradeTask;
import org.greenrobot.eventbus.Subscribe;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;

/**
 * @ClassName: NetUpdateActivity.java
 * @Description:网络升级
 */
public class NetUpdateActivity extends BaseActivity {
    /**
     * Views are bound from the com.elvoro.Laview R class while the layout and strings come from
     * com.hikvision.hikconnect.R, so the ids in both must match the net_update_activity layout.
     */
    @BindView(com.elvoro.Laview.R.id.update_desc_tv)
    TextView mUpdateDescTv;
    @BindView(com.elvoro.Laview.R.id.new_version_tv)
    TextView mNewVersionTv;
    @BindView(com.elvoro.Laview.R.id.current_version_tv)
    TextView mCurrentVersionTv;
    @BindView(com.elvoro.Laview.R.id.update_warning_tv)
    TextView mUpdateWarningTv;
    @BindView(com.elvoro.Laview.R.id.update_status_tv)
    TextView mUpdateStatusTv;
    @BindView(com.elvoro.Laview.R.id.udpate_fail_desc_tv)
    TextView mUpdateFailDescTv;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(com.elvoro.Laview.R.id.device_name_tv)
    TextView mDeviceNameTv;
    @BindView(com.elvoro.Laview.R.id.update_tv)
    Button mUpdateBtn;
    @BindView(com.elvoro.Laview.R.id.udpate_pb)
    ProgressBar mUdpatePb;
    @BindView(com.elvoro.Laview.R.id.update_layout)
    LinearLayout mUpdateingLayout;
    @BindView(com.elvoro.Laview.R.id.update_prepare_layout)
    LinearLayout mUpdatePrepareLayout;
    @BindView(com.elvoro.Laview.R.id.rebooting_tv)
    TextView mRebotingTv;

    /**
     * Comes from DeviceManager2 when the service type is 1, otherwise from LocalDeviceManager.
     */
    IDeviceInfo deviceInfo;
    /**
     * Shared by the query callbacks, click handler, poll handler and dialogs; each reads its state
     * and packageInfo live, so they act on the state at that moment.
     */
    UpgradeTask updateTask;
    /**
     * Set only when the query returned a non-empty version; the update button compares it with the
     * package version.
     */
    String currentVersion;
    Subscription versionSubscription;

    /**
     * Makes the confirm dialog appear only the first time; later update requests go straight to
     * applyUpdateStatus.
     */
    boolean updateStarted;
    /**
     * When true the version query waits four extra seconds and, once it ends, the confirm dialog
     * opens without a button press.
     */
    boolean autoUpdate;

    public NetUpdateActivity() {
        updateStarted = false;
        autoUpdate = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.hikvision.hikconnect.R.layout.net_update_activity);

        ButterKnife.bind(this);

        int serviceType = super.getIntent().getIntExtra("com.videogo.EXTRA_DEVICE_TYPE", 0);
        String deviceSerial = super.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        autoUpdate = super.getIntent().getBooleanExtra("com.videogoEXTRA_DEVICE_IS_AUTO_UPDATE", false);


        // For other service types the serial extra is parsed as an integer id, so a non-numeric
        // value makes Integer.valueOf throw.
        if (serviceType == 1) {
            deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        } else {
            deviceInfo = LocalDeviceManager.getInstance().getDevice(Integer.valueOf(deviceSerial));
        }

        // The task's packageInfo is used unguarded below, so the screen expects the update manager
        // to already hold a task with package info for this device.
        updateTask = DeviceUpdateManager.getInstance().getState(deviceInfo.getDeviceSerial(),
                deviceInfo.isRemote());
        mTitleBar.setTitle(R.string.detail_version);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        String strUpdateInfoDesc = updateTask.packageInfo.getDesc();

        String strNewVersion = updateTask.packageInfo.getVersion();
        mNewVersionTv.setText(strNewVersion);
        mUpdateDescTv.setText(strUpdateInfoDesc);
        mDeviceNameTv.setText(deviceInfo.getName());
        // The loading indicator stays until the version query reaches onNext or onError.
        super.showLoading();

        // Deferred so the device login and SDK query run only when subscribed, on the schedulers
        // that Utils.applySchedulers sets.
        Observable ob1 = Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return queryCurrentVersion();
            }

            private Observable<String> queryCurrentVersion() {
                boolean ret = true;
                deviceInfo.loginDevice();


                NET_DVR_DEVICECFG_V40 devConfig = new NET_DVR_DEVICECFG_V40();
                // On a failed read only local devices get one retry after logging out and in
                // again; the device is logged out after the read either way.
                if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.getUserId(), 1100, 0, devConfig)) {
                    if (deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
                        deviceInfo.logoutDevice();
                        deviceInfo.loginDevice();
                        ret = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.getUserId(), 1100, 0, devConfig);
                    }
                }

                deviceInfo.logoutDevice();
                AndroidpnLog.logDebug("NetUpdateActivity", "getCurrentVersion softVersion : " + devConfig.dwSoftwareVersion + " softBuild : " + devConfig.dwSoftwareBuildDate);

                if (autoUpdate) {
                    try {
                        Thread.sleep(4000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (ret) {
                    String version = null;
                    // A non-zero top byte selects the three-part form. Example: dwSoftwareVersion
                    // 0x05040003 gives major 5, next byte 4, low 16 bits 3; with a build value
                    // whose upper 16 bits are 20, next byte 5 and low byte 9 the text is "V5.4.3
                    // build200509". With a zero top byte the upper and lower 16-bit halves form a
                    // two-part version.
                    final int nMajorVer = (devConfig.dwSoftwareVersion >> 24) & 0xFF;
                    if (nMajorVer > 0) {
                        version = String.format(Locale.ENGLISH, "V%d.%d.%d build%02d%02d%02d", nMajorVer,
                                ((devConfig.dwSoftwareVersion >> 16) & 0xFF), (devConfig.dwSoftwareVersion & 0xFFFF), ((devConfig.dwSoftwareBuildDate >> 16) & 0xFFFF),
                                (devConfig.dwSoftwareBuildDate >> 8) & 0xFF, (devConfig.dwSoftwareBuildDate & 0xFF));
                    } else {
                        version = String.format(Locale.ENGLISH, "V%d.%d build%02d%02d%02d", ((devConfig.dwSoftwareVersion >> 16) & 0xFFFF),
                                (devConfig.dwSoftwareVersion & 0xFFFF), ((devConfig.dwSoftwareBuildDate >> 16) & 0xFFFF),
                                (devConfig.dwSoftwareBuildDate >> 8) & 0xFF, (devConfig.dwSoftwareBuildDate & 0xFF));
                    }
                    return Observable.just(version);
                } else {
                    // A null version makes onNext show the query-failure text and leave
                    // currentVersion unset.
                    return Observable.just((String) null);
                }
            }
        }).compose(Utils.applySchedulers());
        versionSubscription = ob1.subscribe(new Subscriber<String>() {
            @Override
            public final void onNext(String version) {
                hideLoading();
                if (TextUtils.isEmpty(version)) {
                    mCurrentVersionTv.setText(R.string.query_camera_fail);
                } else {
                    currentVersion = version;
                    mCurrentVersionTv.setText(version);
                }

                // States 5, 11, 12, 13 and 22 either go to the confirm or start path (auto update)
                // or show the prepare view; state 21 attaches to a running upgrade; any other
                // state leaves the layout as inflated.
                int status = updateTask.state;
                switch (status) {
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                    case 22:
                        if (autoUpdate) {
                            if (!updateStarted) {
                                updateStarted = true;
                                showUpdateConfirm();
                            } else {
                                applyUpdateStatus(updateTask.state);
                            }
                        } else {
                            showPrepareState();
                        }
                        break;

                    case 21:
                        registerEventBus();
                        showUpgradingState();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public final void onError(Throwable e) {
                // Same state handling as onNext, so a failed query still lets the update go on;
                // only the version label is left untouched.
                hideLoading();
                int status = updateTask.state;
                switch (status) {
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                    case 22:
                        if (autoUpdate) {
                            if (!updateStarted) {
                                updateStarted = true;
                                showUpdateConfirm();
                            } else {
                                applyUpdateStatus(updateTask.state);
                            }
                        } else {
                            showPrepareState();
                        }
                        break;

                    case 21:
                        registerEventBus();
                        showUpgradingState();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public final void onCompleted() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (versionSubscription != null) {
            versionSubscription.unsubscribe();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // statusHandler re-sends message 0 to itself every three seconds, so removing it here ends
        // the poll and stops it touching a destroyed screen.
        if (statusHandler != null) {
            statusHandler.removeMessages(0);
        }
    }

    @OnClick({com.elvoro.Laview.R.id.update_tv})
    public void onViewClicked(View view) {
        if (view.getId() == com.elvoro.Laview.R.id.update_tv) {
            Observable beg1;
            // Checks run in order: network, already up to date, external network, then free
            // storage; each failing check shows a toast and stops.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToastResource(R.string.network_anomaly);
                return;
            }

            // An exact string match with the package version counts as up to date: the task is set
            // to state 23 and a copy of it is posted as a DeviceUpdateEvent for this serial.
            if (!TextUtils.isEmpty(currentVersion) && currentVersion.equals(updateTask.packageInfo.getVersion())) {
                showToastResource(R.string.version_newest);
                updateTask.setState(23, 0);
                EventBus.getDefault().post(new DeviceUpdateEvent(deviceInfo.getDeviceSerial(), updateTask.copy()));
                return;
            }

            showLoading();
            beg1 = Observable.defer(new Func0() {
                @Override
                public final Object call() {
                    boolean isExtraNet = true;
                    // Cloud devices always count as on an external network; other devices use
                    // isExtraNet(), and false there shows the network error toast.
                    if (deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {
                        isExtraNet = true;
                    } else if (!deviceInfo.isExtraNet()) {
                        isExtraNet = false;
                    }

                    return Observable.just(isExtraNet);
                }
            });
            beg1 = beg1.compose(Utils.applySchedulers());
            beg1.subscribe(new Subscriber<Boolean>() {
                @Override
                public final void onNext(Boolean p0IsExtraNet) {
                    hideLoading();
                    if (!p0IsExtraNet) {
                        showToastResource(R.string.update_neterror);
                        return;
                    }

                    DeviceUpdatePackageInfo updatePackageInfoEx = updateTask.packageInfo;
                    // Free space must be strictly larger than the package; equal sizes count as
                    // not enough.
                    if (StorageUtils.getAvailableSize() > updatePackageInfoEx.getPackageSize()) {
                        if (!updateStarted) {
                            updateStarted = true;
                            showUpdateConfirm();
                        } else {
                            applyUpdateStatus(updateTask.state);
                        }
                    } else {
                        showToastResource(R.string.storage_not_enough);
                    }
                }

                @Override
                public final void onError(Throwable e) {
                    hideLoading();
                    showToastResource(R.string.update_neterror);
                }

                @Override
                public final void onCompleted() {
                }
            });
        }
    }

    /**
     * Registers for events before starting work, so the first status event posted by startDownload
     * or startUpgrade is not missed. States 5, 11 and 12 start the download, which goes on to the
     * upgrade once finished; 13 and 22 start the upgrade.
     */
    final void applyUpdateStatus(int status) {
        registerEventBus();
        showLoading();
        switch (status) {

            // States outside these cases start nothing, yet the event bus is registered and
            // loading is shown.
            case 5:
            case 11:
            case 12:
                DeviceUpdateManager.getInstance().startDownload(deviceInfo, false);
                break;

            case 13:
                DeviceUpdateManager.getInstance().startUpgrade(deviceInfo);
                break;

            case 22:
                DeviceUpdateManager.getInstance().startUpgrade(deviceInfo);
                break;

            default:
                break;
        }
    }

    @SuppressLint({"HandlerLeak"})
    private Handler statusHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) { //get status
                AndroidpnLog.logDebug("NetUpdateActivity", "messageHandler status : " + updateTask.state);
                updateStatusView(updateTask.state);
                statusHandler.sendEmptyMessageDelayed(0, 3000L);
            }
        }
    };

    /**
     * Maps a task state to the visible layout; callers pass the event's state or the shared task's
     * state, while progress and result codes are always read from updateTask.
     */
    private void updateStatusView(int status) {
        int nProgress = 0;
        switch (status) {
            case 5:
                showPrepareState();
                break;

            case 11: //下载中
                // Download progress comes from getProgress, whereas upgrade progress in
                // showUpgradingState comes from getHelperCode.
                nProgress = updateTask.getProgress();
                AndroidpnLog.logDebug("NetUpdateActivity", "downloadStatus progress ; " + nProgress);
                mUpdatePrepareLayout.setVisibility(View.GONE);
                mUpdateingLayout.setVisibility(View.VISIBLE);
                mUpdateWarningTv.setVisibility(View.GONE);
                mRebotingTv.setVisibility(View.GONE);
                mUpdateStatusTv.setText(R.string.upgrade_status_downloading);
                mUdpatePb.setProgress(nProgress);
                break;

            case 12: //下载失败
                String msg = null;
                // Result code 2902 shows the storage message; any other code is appended in
                // brackets, so code 7 gives the download-failed text followed by "[7]".
                if (updateTask.resultCode == 2902) {
                    msg = getResources().getString(R.string.storage_not_enough);
                } else {
                    msg = getResources().getString(R.string.dowload_failed) + "[" + updateTask.resultCode + "]";
                }

                showFailure(msg, true);
                break;

            case 13:
                showUpgradingState();
                break;

            case 21: //升级中
                showUpgradingState();
                break;

            case 22: //升级失败

                // The generic message with the code is built first and replaced for 3005, 3004 and
                // 3002, which also hide the retry button; every other code keeps retry.
                msg = getResources().getString(R.string.device_upgrade_fail) + "[" + updateTask.resultCode + "]";

                if (updateTask.resultCode == 3005) {
                    msg = getResources().getString(R.string.update_error_version);
                    showFailure(msg, false);
                    break;
                } else if (updateTask.resultCode == 3004) {
                    msg = getResources().getString(R.string.update_error_type);
                    showFailure(msg, false);
                    break;
                } else if (updateTask.resultCode == 3002) {
                    msg = getResources().getString(R.string.update_error_lan);
                    showFailure(msg, false);
                    break;
                } else {
                    showFailure(msg, true);
                }
                break;

            case 23: //升级完成
                showToastResource(R.string.update_complete);
                // falls through to show the rebooting state

            case 31: //重启中
                // Stops the poll so later ticks do not redraw over the rebooting view.
                statusHandler.removeMessages(0);
                mUpdatePrepareLayout.setVisibility(View.GONE);
                mUpdateingLayout.setVisibility(View.GONE);
                mRebotingTv.setVisibility(View.VISIBLE);
                break;

            case 99:
                // Non-local devices are cast to DeviceInfoEx to record the package version as
                // installed; local devices skip this before the screen closes.
                if (!deviceInfo.isLocalDevice()) {
                    ((DeviceInfoEx) deviceInfo).setVersion(updateTask.packageInfo.getVersion());
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Restores the prepare layout and sets the button label to upgrade, hiding any earlier failure
     * text.
     */
    final void showPrepareState() {
        mUpdatePrepareLayout.setVisibility(View.VISIBLE);
        mUpdateingLayout.setVisibility(View.GONE);
        mUpdateFailDescTv.setVisibility(View.GONE);
        mRebotingTv.setVisibility(View.GONE);
        mUpdateBtn.setText(R.string.upgrade);
    }

    final void showUpgradingState() {
        int progress = this.updateTask.getHelperCode();
        AndroidpnLog.logDebug("NetUpdateActivity", "updatingSt progress atus; " + progress);
        this.mUpdatePrepareLayout.setVisibility(View.GONE);
        this.mUpdateingLayout.setVisibility(View.VISIBLE);
        this.mUpdateWarningTv.setVisibility(View.VISIBLE);
        this.mRebotingTv.setVisibility(View.GONE);
        this.mUpdateStatusTv.setText(R.string.upgrade_status_upgrading);
        this.mUdpatePb.setProgress(progress);
    }

    /**
     * Stops the poll and shows the message in the prepare layout; retry decides whether the
     * button, relabelled for retry, stays visible.
     */
    private void showFailure(String message, boolean retry) {
        statusHandler.removeMessages(0);
        mUpdatePrepareLayout.setVisibility(View.VISIBLE);
        mUpdateFailDescTv.setVisibility(View.VISIBLE);
        mUpdateFailDescTv.setText(message);
        mUpdateingLayout.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(retry ? View.VISIBLE : View.GONE);
        mUpdateBtn.setText(R.string.update_retry);
        mRebotingTv.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While downloading with events registered, back asks first: the positive button cancels
        // the task and closes, the negative one keeps the screen. During upgrade (21) the dialog
        // only informs and the screen stays open; other states close at once.
        switch (this.updateTask.state) {
            case 11:
                if (EventBus.getDefault().isRegistered(this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.downing_warning).setPositiveButton(R.string.proview_continue,  new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface di, int which) {
                                    DeviceUpdateManager.getInstance().cancelTask(deviceInfo);
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface di, int which) {
                                }
                            }).create().show();
                } else {
                    finish();
                }
                break;
            case 21: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.exit_update_warning).setPositiveButton(R.string.confirm, null).create().show();
                break;
            }
            default:
                finish();
                break;
        }
    }

    /**
     * The confirm action reads updateTask.state when tapped, so it starts whatever the task's
     * state is at that moment.
     */
    final void showUpdateConfirm() {
        new AlertDialog.Builder(this).setMessage(R.string.update_warning).setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
                applyUpdateStatus(updateTask.state);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
            }
        }).create().show();
    }

    final void registerEventBus() {
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent updateEvent) {
        // Events for other devices are ignored; the redraw uses the state carried by the event.
        if (!updateEvent.deviceSerial.equals(deviceInfo.getDeviceSerial())) {
            return;
        }

        int status = updateEvent.task.state;
        updateStatusView(status);
        hideLoading();

        // Any pending poll is dropped first so only one loop runs; it restarts immediately only
        // for states 11 and 21, so polling lasts only through download and upgrade.
        statusHandler.removeMessages(0);
        if (status == 11 || status == 21) {
            statusHandler.sendEmptyMessage(0);
        }

        // Result code 2903 shows the leave-wifi warning only while a network is still available.
        if (updateEvent.task.resultCode == 2903 && NetworkUtil.isNetworkAvailable(this)) {
            showToastResource(R.string.leave_wifi_warning);
        }

        AndroidpnLog.logDebug("NetUpdateActivity", "deviceUpdateEvent deviceSerial : "
                + updateEvent.deviceSerial + " status : " + status);
    }
}
