/*
 * Shows and edits the settings of one device chosen by the serial in the launching intent, with a
 * DeviceInfoEx from DeviceManager as the state that rows and tasks read and write. onCreate binds
 * views, builds the shared click listener and starts the network loads that apply to this device.
 * onResume and each switch-status load then call refreshViews, which uses support flags and online
 * state to decide which rows appear and what they show. Most edits run as HikAsyncTask subclasses:
 * they show a waiting or loading dialog, call the REST or control layer off the main thread and
 * record an error code on failure, and on success store the new value in deviceInfo or activity
 * state before redrawing the row. Picker screens report back through onActivityResult by request
 * code, EventBus delivers alarm-duration changes while the activity is registered, and finish
 * hands deviceInfo back to the caller.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity;
import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmTimeSettingActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.DskTimeDialog;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.EvbezaUtils;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmContinueTimeEvent;
import unnamed.AlarmFunctionKeyBiz;
import unnamed.AppSettingKeys;
import unnamed.LocalInfoManager;
import unnamed.CameraManager;
import unnamed.RestApiManager;
import unnamed.DeviceControlBiz;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.AppUserActionEvent;
import unnamed.NetRequest;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TimeZoneManager;
import unnamed.UserSession;
import unnamed.VideoModeBiz;

public class DeviceSettingActivity extends RootActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ImageView titleBarRightIcon;
    private ViewGroup deviceInfoLayout;
    private ImageView deviceImage;
    private TextView deviceNameText;
    private TextView deviceTypeSnText;
    private View deviceInfoArrow;
    private ViewGroup defenceLayout;
    private TextView defenceText;
    private TextView defenceStateText;
    private ViewGroup defencePlanParentLayout;
    private ViewGroup defencePlanSetLayout;
    private TextView defencePlanStateText;
    private ProgressBar defencePlanProgress;
    private TextView defencePlanRetryText;
    View defencePlanArrow;
    ImageView defencePlanNewIcon;
    private ViewGroup wifiLayout;
    private TextView wifiStateText;
    private ImageView wifiSignalImage;
    private ViewGroup versionLayout;
    private TextView versionText;
    private View versionNewestView;
    private View versionNoticeView;
    private View versionArrowView;
    private ViewGroup encryptLayout;
    private Button encryptButton;
    private ViewGroup modifyPasswordLayout;
    private ViewGroup onlineParentLayout;
    private ViewGroup onlineTimeLayout;
    private ViewGroup offlineNotifyLayout;
    private Button offlineNotifyButton;
    private TextView onlineTimeTip;
    private ViewGroup infraredLayout;
    private Button infraredButton;
    private TextView infraredTip;
    private TextView offlinePromptView;
    private View timeZoneMainLayout;
    private TextView timeZoneText;
    private View daylightSavingLayout;
    private View daylightSavingButton;
    private TextView timePatternText;
    private View deviceLanguageLayout;
    private TextView deviceLanguageText;
    /**
     * Device being edited, looked up once in onCreate. It is null only when the serial is unknown;
     * the activity then finishes and null checks skip most setup. Tasks change its fields directly
     * after successful server calls, and finish returns it to the caller.
     */
    DeviceInfoEx deviceInfo;
    private DeviceControlBiz deviceControlBiz;
    private RestApiManager deviceConfigBiz;
    /**
     * Local store for the defence-plan "new" badge; clearDefencePlanNewMark resets that flag here.
     */
    LocalInfoManager deviceStateManager;
    /**
     * Device's current time zone. onCreate sets it from deviceInfo.timeZoneCode, and only a
     * successful SetTimeZoneTask replaces it. The zone picker starts from it, and
     * SetTimePatternTask resends it unchanged.
     */
    private TimeZoneData timeZoneData;
    /**
     * Stays null until the time format picker returns; while null, time-zone writes reuse
     * deviceInfo.timeFormat.
     */
    private TimePaternData timePattern;
    /**
     * Looked up only for camera models. The sound and infrared switch calls take their channel
     * number from it; the sound call uses channel 1 when it is null.
     */
    private CameraInfoEx cameraInfo;
    private DeviceModel deviceModel;
    /**
     * Shared listener, built in onCreate only when the device exists. Most rows route through it,
     * so a few ids get extra handling here and the rest reach onClick.
     */
    private View.OnClickListener clickListener;
    @BindView(R.id.devicePortInfoLayout)
    LinearLayout mDevicePortInfoLayout;
    private TextView needConfigPortText;
    @BindView(R.id.sound_collect_btn)
    Button mSoundCollectBtn;

    private GroupLayout alarmContinueTimeLayout;
    private TextView alarmContinueTimeText;
    private LinearLayout functionKeyLayout;
    private Button functionKeyButton;

    @BindView(R.id.open_door_layout)
    View mOpenDoorLayout;

    @BindView(R.id.open_door_info)
    TextView mOpenDoorInfo;

    @BindView(R.id.enctypt_hint_tv)
    TextView mEnctyptHintTv;

    @BindView(R.id.sound_collect_progressbar)
    ProgressBar mSoundCollectProgressbar;
    @BindView(R.id.sound_collect_retry)
    TextView mSoundCollectRetry;
    @BindView(R.id.sound_collect_layout)
    View mSoundCollectLayout;
    @BindView(R.id.connect_camera_layout)
    LinearLayout mConnectCameraLayout;
    /**
     * Mirror of the sound-collection switch (1 on, 0 otherwise). LoadSoundCollectTask sets it, and
     * SetSoundCollectTask sets it only after the server accepts. The button reads it to choose the
     * next value to send.
     */
    int soundCollectState = 0;

    @BindView(R.id.modefy_pwd_layout)
    View mPwdLayout;

    @BindView(R.id.storage_layout)
    LinearLayout mStorageLayout;

    @BindView(R.id.micro_layout)
    LinearLayout mMicroLayout;

    @BindView(R.id.loudspeak_layout)
    LinearLayout mLoudspeakLayout;

    @BindView(R.id.video_mode_layout)
    GroupLayout mVideoModeLayout;
    @BindView(R.id.video_mode_loading)
    ProgressBar mVideoModeLoading;
    @BindView(R.id.video_mode_tv)
    TextView mVideoModeTv;
    @BindView(R.id.video_mode_fail_layout)
    LinearLayout mVideoModeFailLayout;
    @BindView(R.id.video_mode_success_layout)
    LinearLayout mVideoModeSuccessLayout;
    /**
     * Last known video mode; 1 is shown as PAL and any other value as NTSC.
     */
    int videoMode = 1;

    @BindView(R.id.advance_lan_setting)
    GroupLayout mAdvanceLanSetting;

    @BindView(R.id.storage_notice)
    View mStorageNoticeView;

    @BindView(R.id.voice_promote_layout)
    GroupLayout mVoicePromoteLayout;

    @BindView(R.id.voice_promote_loading)
    ProgressBar mVoicePromoteLoading;

    @BindView(R.id.voice_promote_tv)
    TextView mVoicePromoteTv;

    @BindView(R.id.delete_device)
    View mDeleteDevice;

    @BindView(R.id.not_support_voice_tv)
    TextView mNotSupportVoiceTv;

    IAlarmHostBiz alarmHostBiz;
    /**
     * Voice state response for SCP devices, kept after the initial fetch; stays null if that fetch
     * fails or never starts.
     */
    GetVoiceStateResp voiceState;

    @BindView(R.id.chanel_update_info_loading)
    ProgressBar mChanelUpdateInfoLoading;
    /**
     * Channel update info from the W2S fetch in onCreate, assigned just before refreshVersionInfo
     * runs.
     */
    List<ChanelUpdateInfo> channelUpdateInfos;
    /**
     * Set when the W2S channel-update fetch fails. refreshVersionInfo then shows the upgrade
     * notice and makes the row clickable, as it does when an upgrade is needed.
     */
    boolean versionLoadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_page);
        // ButterKnife fills the @BindView fields and wires the @OnClick handler here, so those
        // fields can be used only after this call; the other views are looked up by hand below.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, posted AlarmContinueTimeEvent
        // objects reach onEventMainThread.
        EventBus.getDefault().register(this);
        titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        deviceInfoLayout = (ViewGroup) findViewById(R.id.device_info_layout);
        deviceImage = (ImageView) findViewById(R.id.device_image);
        deviceNameText = (TextView) findViewById(R.id.device_name);
        deviceTypeSnText = (TextView) findViewById(R.id.device_type_sn);
        deviceInfoArrow = findViewById(R.id.device_info_arrow);
        defenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
        defenceText = (TextView) findViewById(R.id.defence);
        defenceStateText = (TextView) findViewById(R.id.defence_state);
        defencePlanParentLayout = (ViewGroup) findViewById(R.id.defence_plan_parent_layout);
        defencePlanSetLayout = (ViewGroup) findViewById(R.id.defence_plan_set_layout);
        defencePlanStateText = (TextView) findViewById(R.id.defence_plan_state);
        defencePlanProgress = (ProgressBar) findViewById(R.id.defence_plan_progress);
        defencePlanRetryText = (TextView) findViewById(R.id.defence_plan_retry);
        defencePlanArrow = findViewById(R.id.defence_plan_arrow);
        defencePlanNewIcon = (ImageView) findViewById(R.id.defence_plan_new);
        wifiLayout = (ViewGroup) findViewById(R.id.wifi_layout);
        wifiStateText = (TextView) findViewById(R.id.wifi_state);
        wifiSignalImage = (ImageView) findViewById(R.id.wifi_state_singnal);
        versionLayout = (ViewGroup) findViewById(R.id.version_layout);
        versionText = (TextView) findViewById(R.id.version);
        versionNewestView = findViewById(R.id.version_newest);
        versionNoticeView = findViewById(R.id.version_notice);
        versionArrowView = findViewById(R.id.version_arrow);
        encryptLayout = (ViewGroup) findViewById(R.id.encrypt_parent_layout);
        encryptButton = (Button) findViewById(R.id.encrypt_button);
        modifyPasswordLayout = (ViewGroup) findViewById(R.id.modify_password_layout);
        onlineParentLayout = (ViewGroup) findViewById(R.id.online_parent_layout);
        onlineTimeLayout = (ViewGroup) findViewById(R.id.online_time_layout);
        offlineNotifyLayout = (ViewGroup) findViewById(R.id.offline_notify_layout);
        offlineNotifyButton = (Button) findViewById(R.id.offline_notify_button);
        onlineTimeTip = (TextView) findViewById(R.id.online_time_tip);
        infraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
        infraredButton = (Button) findViewById(R.id.infrared_button);
        infraredTip = (TextView) findViewById(R.id.infrared_tip);
        offlinePromptView = (TextView) findViewById(R.id.offline_prompt);
        timeZoneMainLayout = findViewById(R.id.timeZoneMainLly);
        View timeZoneLayout = findViewById(R.id.timeZoneLly);
        timeZoneText = (TextView) findViewById(R.id.timeZone);
        daylightSavingLayout = findViewById(R.id.daylightSavingLly);
        daylightSavingButton = findViewById(R.id.daylightSavingBtn);
        View timePatternLayout = findViewById(R.id.deviceTimePatternLly);
        timePatternText = (TextView) findViewById(R.id.deviceTimePattern);
        deviceLanguageLayout = findViewById(R.id.deviceLanguageLly);
        deviceLanguageText = (TextView) findViewById(R.id.deviceLanguage);
        needConfigPortText = (TextView) findViewById(R.id.need_config_port_tv);
        alarmContinueTimeLayout = (GroupLayout) findViewById(R.id.alarming_continue_time_layout);
        alarmContinueTimeText = (TextView) findViewById(R.id.alarming_continue_time_tv);
        functionKeyLayout = (LinearLayout) findViewById(R.id.alarmm_function_key_layout);
        functionKeyButton = (Button) findViewById(R.id.function_key_enable_button);

        // These rows go straight to onClick. The infraredButton registration is replaced just
        // below, since a View keeps only its latest OnClickListener.
        timeZoneLayout.setOnClickListener(this);
        daylightSavingButton.setOnClickListener(this);
        timePatternLayout.setOnClickListener(this);
        deviceLanguageLayout.setOnClickListener(this);
        infraredButton.setOnClickListener(this);
        mDevicePortInfoLayout.setOnClickListener(this);
        alarmContinueTimeLayout.setOnClickListener(this);
        functionKeyButton.setOnClickListener(this);

        // Toggles infrared: sends 0 when the stored status is 1 and 1 for any other value, so an
        // unknown status counts as off.
        infraredButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                new SetInfraredLightTask().execute(
                        new Integer[] {DeviceSettingActivity.this.deviceInfo.infraredLightStatus == 1 ? 0 : 1});
            }
        });

        // Sends the opposite of soundCollectState; the field itself changes only when
        // SetSoundCollectTask reports success.
        mSoundCollectBtn.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                if (DeviceSettingActivity.this.soundCollectState == 1) {
                    new SetSoundCollectTask().execute(new Integer[] { 0 });
                } else {
                    new SetSoundCollectTask().execute(new Integer[] { 1 });
                }
            }
        });

        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceControlBiz = DeviceControlBiz.getInstance();
        deviceConfigBiz = RestApiManager.getInstance();
        deviceStateManager = LocalInfoManager.getInstance();

        // The extra holds the device serial; an unknown serial gives null and leads to the toast
        // and finish below.
        deviceInfo = deviceManager.getDeviceInfo(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // finish() only schedules the close, so onCreate keeps running. Later code therefore
        // checks deviceInfo, and in this case deviceModel, cameraInfo and timeZoneData stay null.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            deviceModel = deviceInfo.getDeviceModel();
            if (deviceModel.isCamera()) {
                cameraInfo = CameraManager.getInstance().findCameraBySerial(deviceInfo.getDeviceSerial());
            }
            // Resolves the stored zone code to a zone object, so the zone picker and time-pattern
            // writes have a starting zone.
            timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfo.timeZoneCode);
        }

        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton(new View.OnClickListener() {
            public final void onClick(View v) {
                finish();
            }
        });
        titleBarRightIcon = titleBar.getRightButton();
        titleBarRightIcon.setVisibility(View.GONE);

        if (deviceInfo != null) {
            // Ids listed here need a state check or a dialog before acting. Every other id goes to
            // onClick, whose switch ignores ids it has no case for.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.encrypt_button:
                            onEncryptButtonClick();
                            break;
                        case R.id.modify_password_layout:
                            showModifySafeModeDialog();
                            break;
                        case R.id.offline_notify_button:
                            onOfflineNotifyClick();
                            break;
                        case R.id.defence_plan_set_layout:
                            clearDefencePlanNewMark();
                            break;
                        default:
                            DeviceSettingActivity.this.onClick(v);
                            break;
                    }
                }
            };
        }
        if (deviceInfo != null) {
            mDeleteDevice.setOnClickListener(this);
            // true starts the first LoadSwitchStatusTask; the refresh that task runs afterwards
            // passes false, so loading does not repeat.
            refreshDefencePlan(true);

            // Voice state is requested only for SCP devices that are online when the page opens.
            // refreshViews later shows or hides the voice row but does not request again.
            if ("SCP".equals(deviceInfo.deviceCategory) && deviceInfo.isOnline()) {
                alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
                mVoicePromoteLoading.setVisibility(View.VISIBLE);
                mVoicePromoteTv.setVisibility(View.GONE);
                Observable voiceStateRequest = alarmHostBiz.getVoiceState(deviceInfo.getDeviceSerial())
                        .compose(Utils.ioToMain());
                // Both callbacks hide the spinner and show the text view; on error the text is
                // cleared so no old value stays on screen.
                NetRequest.subscribe(new AsyncListener<GetVoiceStateResp, BaseException>() {
                    public final void onError(BaseException e) {
                        mVoicePromoteLoading.setVisibility(View.GONE);
                        mVoicePromoteTv.setVisibility(View.VISIBLE);
                        mVoicePromoteTv.setText(null);
                    }

                    public final void onResult(GetVoiceStateResp resp, From from) {
                        voiceState = resp;
                        mVoicePromoteLoading.setVisibility(View.GONE);
                        mVoicePromoteTv.setVisibility(View.VISIBLE);
                    }
                }, voiceStateRequest);
            }

            // Starts the W2S video mode fetch; for other models, or offline devices, it just hides
            // those rows.
            loadVideoMode();
            
            // Offline devices and non-W2S models settle the version row at once. Online W2S
            // devices first fetch channel update info and settle the row in the callback.
            if (!deviceInfo.isOnline()) {
                refreshVersionInfo();
            } else if (deviceInfo.getDeviceModel() != DeviceModel.W2S){
                refreshVersionInfo();
            } else {
                // While the fetch runs, the current firmware version shows next to a spinner. The
                // row's click listener is removed until refreshVersionInfo decides how the row
                // behaves.
                mChanelUpdateInfoLoading.setVisibility(View.VISIBLE);
                versionText.setText(deviceInfo.getVersion());
                versionNoticeView.setVisibility(View.GONE);
                versionArrowView.setVisibility(View.GONE);
                versionNewestView.setVisibility(View.GONE);
                versionLayout.setOnClickListener(null);
                VideoModeBiz.getChannelUpdateInfo(deviceInfo.getDeviceKey())
                        .asyncRemote(new AsyncListener<List<ChanelUpdateInfo>, BaseException>() {
                    // Both outcomes end in refreshVersionInfo. The failure path sets
                    // versionLoadFailed first, so the row shows the upgrade notice rather than the
                    // plain version.
                    public final void onError(BaseException e) {
                        mChanelUpdateInfoLoading.setVisibility(View.GONE);
                        versionLoadFailed= true;
                        refreshVersionInfo();
                    }
                    
                    public final void onResult(List<ChanelUpdateInfo> result, From from) {
                        mChanelUpdateInfoLoading.setVisibility(View.GONE);
                        channelUpdateInfos = result;
                        refreshVersionInfo();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so values changed elsewhere appear when the user returns, such
        // as the alarm duration delivered through AlarmContinueTimeEvent. refreshOnlineLayout must
        // run after refreshViews because it reads the visibilities refreshViews just set.
        refreshViews();
        refreshOnlineLayout();
    }

    /**
     * Sets each row's visibility and content from deviceInfo; most rows need both a support flag
     * and the online state. It runs on every resume and after each switch-status load. When sound
     * collection is supported it also starts LoadSoundCollectTask, so each run sends a fresh
     * switch-status request for that row.
     */
    private void refreshViews() {
        if (this.deviceInfo != null) {
            // SCP devices get the alarm host image and the voice row; further down, an offline
            // device has that row hidden again.
            if (this.deviceInfo.deviceCategory.equals("SCP")) {
                this.mVoicePromoteLayout.setVisibility(View.VISIBLE);
                this.deviceImage.setImageResource(R.drawable.ic_alarm_host);

                this.mVoicePromoteTv.setOnClickListener(clickListener);
            } else {
                this.deviceImage.setImageResource(this.deviceModel.getDrawable1ResId());
                this.mVoicePromoteLayout.setVisibility(View.GONE);
            }

            // Connect-camera row appears only for online devices with more than one channel: 4
            // channels shows it, 1 hides it.
            if (this.deviceInfo.isOnline() && this.deviceInfo.getChannelCount() > 1) {
                this.mConnectCameraLayout.setVisibility(View.VISIBLE);
                this.mConnectCameraLayout.setOnClickListener(this.clickListener);
            } else {
                this.mConnectCameraLayout.setVisibility(View.GONE);
            }

            // Uses the model name reported by the device when the model enum has no display text.
            String deviceModelName = TextUtils.isEmpty(this.deviceModel.getDisplay())
                    ? this.deviceInfo.getModelName() : this.deviceModel.getDisplay();

            String typeSnStr = String.format("%s(%s)", deviceModelName, this.deviceInfo.getDeviceSerial());

            this.deviceNameText.setText(this.deviceInfo.getName());
            // A device still under its default name, e.g. "ABC(123456)" built from model ABC and
            // serial 123456, would show the same text twice, so the second line is hidden. Any
            // other name shows it.
            if (typeSnStr.equals(this.deviceInfo.getName())) {
                this.deviceTypeSnText.setVisibility(View.GONE);
            } else {
                this.deviceTypeSnText.setText(typeSnStr);
                this.deviceTypeSnText.setVisibility(View.VISIBLE);
            }

            this.deviceInfoLayout.setOnClickListener(this.clickListener);
            this.deviceInfoArrow.setVisibility(View.VISIBLE);

            // Same mapping as refreshDefencePlan: only status 1 reads as on.
            if (this.deviceInfo.defencePlanStatus == 1) {
                defencePlanStateText.setText(R.string.on);
            } else {
                defencePlanStateText.setText(R.string.off);
            }


            // The defence row needs support_defence, an online device and a model other than W2S.
            if (this.deviceInfo.getSupportInt("support_defence") != 0 && this.deviceInfo.isOnline()
                && DeviceModel.W2S != this.deviceInfo.getDeviceModel()) {
                // These models show a three-way mode rather than an on/off state; the flag is
                // stored as the row's tag so it travels with the view.
                boolean isA1Type = deviceModel == DeviceModel.A1 || deviceModel == DeviceModel.A1C
                    || deviceModel == DeviceModel.R1
                    || deviceModel == DeviceModel.R2;
                if (isA1Type) {
                    this.defenceText.setText(R.string.detail_defend_a1);
                    this.defenceStateText.setTextColor(getResources().getColor(R.color.common_sub_text));
                    // Mode 8 and mode 16 map to the two armed labels; any other value, including 0
                    // or an unknown code, reads as closed.
                    if (deviceInfo.getDefenceMode() == 8) {
                        defenceStateText.setText(R.string.defend_mode_inhome);
                    } else if(deviceInfo.getDefenceMode() == 16) {
                        defenceStateText.setText(R.string.defend_mode_outhome);
                    } else {
                        defenceStateText.setText(R.string.defend_mode_close);
                    }
                } else {
                    this.defenceText.setText(R.string.detail_defend_c1_c2_f1);

                    // A colour state list lets the enabled flag set below switch the text between
                    // the on and off colours.
                    this.defenceStateText.setTextColor(
                        getResources().getColorStateList(R.color.on_off_text_selector));
                    this.defenceStateText.setText(this.deviceInfo.isDefenceOn() ? R.string.on : R.string.off);
                    this.defenceStateText.setEnabled(this.deviceInfo.isDefenceOn());
                }
                this.defenceLayout.setVisibility(View.VISIBLE);
                this.defenceLayout.setTag(isA1Type);
                this.defenceLayout.setOnClickListener(this.clickListener);
            } else {
                this.defenceLayout.setVisibility(View.GONE);
            }

            // The Wi-Fi row appears only for net type 3. Signal and SSID are filled only when the
            // device is online and its wifiInfo reports a wireless connection.
            if (this.deviceInfo.getNetType() != 3) {
                wifiLayout.setVisibility(View.GONE);
            } else {
                wifiLayout.setVisibility(View.VISIBLE);
                wifiLayout.setOnClickListener(clickListener);

                DeviceWifiInfo deviceWifiInfo = deviceInfo.wifiInfo;
                if(this.deviceInfo.isOnline() && deviceWifiInfo != null && "wireless".equals(deviceWifiInfo.netType)) {
                    // 默认为70
                    int defaultValue = 70;
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // server value; the exception is swallowed, so the default threshold stays.
                    try {
                        defaultValue = Integer.parseInt(RestApiManager.getInstance().getServerConfig("wifi_threshold"));
                    } catch (NumberFormatException e) {
                    }
                    wifiSignalImage.setVisibility(View.VISIBLE);
                    // Three icon levels: 90 or more gets the full icon, below the threshold gets
                    // the weakest, anything between gets the middle one. With the default 70,
                    // signal 95 gives device_wifi, 80 gives device_wifi3 and 60 gives
                    // device_wifi2.
                    if (deviceWifiInfo.signal >= 90) {
                        wifiSignalImage.setImageResource(R.drawable.device_wifi);
                    } else {
                        if (deviceWifiInfo.signal < defaultValue) {
                            wifiSignalImage.setImageResource(R.drawable.device_wifi2);
                        } else {
                            wifiSignalImage.setImageResource(R.drawable.device_wifi3);
                        }
                    }

                    wifiStateText.setText(deviceWifiInfo.ssid);
                } else {
                    wifiSignalImage.setVisibility(View.GONE);
                    wifiStateText.setText(null);
                }
            }

            // The storage row is hidden when the device is offline, or when it supports neither
            // disk nor cloud and reports no storage info. An online device with any one of those
            // three keeps the row.
            if ((this.deviceInfo.getSupportInt("support_disk") == 0 && this.deviceInfo.getSupportInt("support_cloud") == 0
                && (TextUtils.isEmpty(this.deviceInfo.getStorageInfo())))
                || !this.deviceInfo.isOnline()) {
                mStorageLayout.setVisibility(View.GONE);
            } else {
                // The notice dot is cleared first and then set by either rule below, so it
                // reflects only current state. Rule one: a disk status other than "0" or "9". Rule
                // two: cloud is supported, cloud status is 0 and the local cloud feature flag is
                // enabled.
                mStorageNoticeView.setVisibility(View.GONE);
                if (!"0".equals(deviceInfo.getDiskStatus()) && !"9".equals(deviceInfo.getDiskStatus())) {
                    mStorageNoticeView.setVisibility(View.VISIBLE);
                }
                if (deviceInfo.getSupportInt("support_cloud") == 1) {
                    if (deviceInfo.getCloudStatus() == 0) {
                        if (LocalInfoManager.getInstance().isCloudFeatureEnabled(deviceInfo.getDeviceSerial())) {
                            mStorageNoticeView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mStorageLayout.setVisibility(View.VISIBLE);
                mStorageLayout.setOnClickListener(clickListener);
            }

            if (this.deviceInfo.getSupportInt("support_mcvolumn_set") == 1 && this.deviceInfo.isOnline()) {
                mMicroLayout.setVisibility(View.VISIBLE);
                mMicroLayout.setOnClickListener(clickListener);
            } else {
                mMicroLayout.setVisibility(View.GONE);
            }

            if (this.deviceInfo.getSupportInt("support_volumn_set") == 1 && this.deviceInfo.isOnline()) {
                mLoudspeakLayout.setVisibility(View.VISIBLE);
                mLoudspeakLayout.setOnClickListener(clickListener);
            } else {
                mLoudspeakLayout.setVisibility(View.GONE);
            }

            // The encryption section needs support_encrypt and an online device; the hint line
            // shows only while encryption status is not 1.
            if (this.deviceInfo.getSupportInt("support_encrypt") != 0 && this.deviceInfo.isOnline()) {
                this.encryptButton.setBackgroundResource(
                        this.deviceInfo.getEncryptStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                if(this.deviceInfo.getEncryptStatus() == 1) {
                    mEnctyptHintTv.setText("");
                    mEnctyptHintTv.setVisibility(View.GONE);
                } else {
                    mEnctyptHintTv.setText(R.string.encpty_hint_off);
                    mEnctyptHintTv.setVisibility(View.VISIBLE);
                }
                this.encryptButton.setOnClickListener(this.clickListener);

                this.modifyPasswordLayout.setOnClickListener(this.clickListener);
                // Password change is offered only while encryption is on (any non-zero status) and
                // the device supports it.
                if (this.deviceInfo.getEncryptStatus() != 0 && this.deviceInfo.getSupportInt("support_modify_pwd") != 0) {
                    this.modifyPasswordLayout.setVisibility(View.VISIBLE);
                } else {
                    this.modifyPasswordLayout.setVisibility(View.GONE);
                }
                this.encryptLayout.setVisibility(View.VISIBLE);
            } else {
                encryptLayout.setVisibility(View.GONE);
            }

            // These three rows are hidden on every pass; refreshOnlineLayout then works out the
            // parent's visibility from two of them.
            onlineTimeLayout.setVisibility(View.GONE);
            onlineTimeTip.setVisibility(View.GONE);
            offlineNotifyLayout.setVisibility(View.GONE);

            // Time settings need support_timezone equal to 1 and an online device.
            if (this.deviceInfo.getSupportInt("support_timezone") == 1 && this.deviceInfo.isOnline()) {
                this.timeZoneMainLayout.setVisibility(View.VISIBLE);
                // This local zone hides the field of the same name. It only fills the row and
                // decides the daylight-saving row; the field keeps its own value.
                TimeZoneData timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfo.timeZoneCode);
                // With code 0 the zone label is left as it is instead of showing the looked-up
                // zone's value.
                if(deviceInfo.timeZoneCode != 0) {
                    this.timeZoneText.setText(timeZoneData.getTzValue());
                }
                this.timePatternText.setText(TimeFormatPicker.getPatternText(deviceInfo.timeFormat));
                refreshDaylightSaving(timeZoneData);
            } else {
                this.timeZoneMainLayout.setVisibility(View.GONE);
            }

            // The language row is hidden when the device lists no supported languages or is
            // offline.
            if (TextUtils.isEmpty(this.deviceInfo.getSupportString("support_language")) || !this.deviceInfo.isOnline()) {
                this.deviceLanguageLayout.setVisibility(View.GONE);
            } else {
                this.deviceLanguageText.setText(this.deviceInfo.language);
            }

            // The infrared row also needs a camera model, which is the case in which onCreate
            // looks up cameraInfo; SetInfraredLightTask reads its channel from there.
            if (deviceInfo.getSupportInt("support_close_infrared_light") == 1 && deviceInfo.isOnline()
                    && deviceInfo.getDeviceModel().isCamera()) {
                this.infraredLayout.setVisibility(View.VISIBLE);
                this.infraredButton.setBackgroundResource(
                        this.deviceInfo.infraredLightStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                this.infraredTip.setText(
                        this.deviceInfo.infraredLightStatus == 1 ? R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
            } else {
                this.infraredLayout.setVisibility(View.GONE);
            }

            // Overrides the SCP branch above: an offline alarm host shows no voice row.
            if (!this.deviceInfo.isOnline()) {
                mVoicePromoteLayout.setVisibility(View.GONE);
            }
            
            offlinePromptView.setVisibility(this.deviceInfo.isOnline() ? View.GONE : View.VISIBLE);

            // The port info row needs an online device, a port config mode other than 2, port info
            // present and support_hiddns_config equal to 1. The extra hint shows while the device
            // still needs port setup.
            if (deviceInfo.isOnline() && AppSettingKeys.PORT_CONFIG_MODE.get().intValue() != 2
                && this.deviceInfo.portInfo != null && this.deviceInfo.getSupportInt("support_hiddns_config") == 1) {
                mDevicePortInfoLayout.setVisibility(View.VISIBLE);
                if (this.deviceInfo.isNeedConfigPort()) {
                    needConfigPortText.setVisibility(View.VISIBLE);
                } else {
                    needConfigPortText.setVisibility(View.GONE);
                }
            } else {
                mDevicePortInfoLayout.setVisibility(View.GONE);
            }

            // Every pass that keeps this row visible reloads the switch status;
            // LoadSoundCollectTask switches the spinner, button and retry views itself.
            if (this.deviceInfo.getSupportInt("support_audio_onoff") == 1 && this.deviceInfo.isOnline()) {
                mSoundCollectLayout.setVisibility(View.VISIBLE);
                new LoadSoundCollectTask().execute(new Void[] {});
            } else {
                mSoundCollectLayout.setVisibility(View.GONE);
            }

            // 开门信息 判断是否为开门设备
            if (this.deviceInfo.deviceCategory.equals("DS-K") && this.deviceInfo.isOnline()) {
                mPwdLayout.setVisibility(View.VISIBLE);
                mOpenDoorLayout.setVisibility(View.VISIBLE);
                // Open-door time is shown in seconds with an "s" suffix, so 5 becomes "5s".
                // Without extStatus the label keeps its previous text.
                if(deviceInfo.extStatus != null) {
                    mOpenDoorInfo.setText(deviceInfo.extStatus.openDoorTime + "s");
                }
            } else {
                mPwdLayout.setVisibility(View.GONE);
                mOpenDoorLayout.setVisibility(View.GONE);
            }

            // Video mode and advanced LAN rows exist only for online W2S devices, the same rule
            // loadVideoMode uses when it fetches the mode.
            if (deviceModel == DeviceModel.W2S) {
                if (deviceInfo.isOnline()) {
                    mVideoModeLayout.setVisibility(View.VISIBLE);
                    mAdvanceLanSetting.setVisibility(View.VISIBLE);
                } else {
                    mVideoModeLayout.setVisibility(View.GONE);
                    mAdvanceLanSetting.setVisibility(View.GONE);
                }

            } else {
                mVideoModeLayout.setVisibility(View.GONE);
                mAdvanceLanSetting.setVisibility(View.GONE);
            }

            // The alarm-duration row needs extStatus with a non-negative time; the function-key
            // row needs a status other than -1. Each value is written only when its row is
            // visible.
            DeviceExtStatus deviceExtStatus = deviceInfo.extStatus;
            alarmContinueTimeLayout.setVisibility(
                deviceExtStatus != null && deviceExtStatus.alarmContinueTime >= 0 ? View.VISIBLE : View.GONE);
            functionKeyLayout.setVisibility(
                deviceExtStatus != null && deviceExtStatus.functionKeyStatus != -1 ? View.VISIBLE : View.GONE);
            if (deviceExtStatus != null && alarmContinueTimeLayout.getVisibility() == View.VISIBLE) {
                // Formats with the default locale, so 30 becomes "30s".
                alarmContinueTimeText.setText(String.format(Locale.getDefault(), "%ds", deviceExtStatus.alarmContinueTime));
            }
            if (deviceExtStatus != null && functionKeyLayout.getVisibility() == View.VISIBLE) {
                functionKeyButton.setBackgroundResource(
                    deviceExtStatus.functionKeyStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            }
        }
    }

    /**
     * 夏令时图标设置 及 是否需要显示夏令时
     */
    private void refreshDaylightSaving(TimeZoneData timeZoneData) {
        // Only zones that report daylight saving show the row; the toggle looks on only when the
        // stored status is exactly 1.
        if (timeZoneData.isEnableSum()) {
            this.daylightSavingLayout.setVisibility(View.VISIBLE);
            if (this.deviceInfo.daylightSavingStatus == 1) {
                this.daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                this.daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            this.daylightSavingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called once the version source is settled: straight from onCreate for most devices, or from
     * the W2S channel-update callbacks. An online device either gets the upgrade notice with a
     * clickable row (upgrade needed or channel fetch failed) or the plain version with no click
     * action. The "newest" mark is only ever turned on here, when version status is 0.
     */
    final void refreshVersionInfo() {
        if (deviceInfo.isOnline()) {
            versionLayout.setVisibility(View.VISIBLE);
            // Hides the spinner the W2S path showed, so both callback paths leave the row in the
            // same state.
            mChanelUpdateInfoLoading.setVisibility(View.GONE);
            if (deviceInfo.isNeedUpgrade() || versionLoadFailed) {
                versionText.setText("");
                versionNewestView.setVisibility(View.GONE);
                versionNoticeView.setVisibility(View.VISIBLE);
                versionArrowView.setVisibility(View.VISIBLE);
                versionLayout.setOnClickListener(clickListener);
            } else {
                versionText.setText(deviceInfo.getVersion());
                versionNoticeView.setVisibility(View.GONE);
                versionArrowView.setVisibility(View.GONE);
                versionLayout.setOnClickListener(null);
                if (deviceInfo.getVersionStatus() == 0) {
                    versionNewestView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            versionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The value passed below is computed rather than one of the named constants, so lint's
     * WrongConstant check is suppressed.
     */
    @SuppressLint("WrongConstant")
    private void refreshOnlineLayout() {
        // Relies on Android's visibility constants VISIBLE=0, INVISIBLE=4 and GONE=8. The bitwise
        // AND is GONE only when both children are GONE (8&8=8). It is VISIBLE when either child is
        // VISIBLE (0&8=0), and INVISIBLE with GONE also gives 0.
        this.onlineParentLayout.setVisibility(onlineTimeLayout.getVisibility() & offlineNotifyLayout.getVisibility());
    }

    /**
     * needLoad separates the first call, which also starts LoadSwitchStatusTask, from the call
     * after that task finishes, which only redraws; passing true there would start a new load on
     * every completion.
     */
    private void refreshDefencePlan(boolean needLoad) {
        if (deviceInfo != null) {
            if (this.deviceInfo.getSupportInt("support_safe_mode_plan") != 0 && this.deviceInfo.isOnline()) {

                if (this.deviceInfo.defencePlanStatus == 1) {
                    defencePlanStateText.setText(R.string.on);
                } else {
                    defencePlanStateText.setText(R.string.off);
                }

                defencePlanRetryText.setOnClickListener(clickListener);
                defencePlanSetLayout.setOnClickListener(clickListener);

                // Image resource 0 clears the image, so the badge shows only while the local store
                // marks the plan as new.
                int resId = deviceStateManager.isDefencePlanNew() ? R.drawable.more_new : 0;
                defencePlanNewIcon.setImageResource(resId);

                defencePlanParentLayout.setVisibility(View.VISIBLE);

                if (needLoad) {
                    new LoadSwitchStatusTask().execute(new Void[] {});
                }
            } else {
                defencePlanParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the stored flag and the icon together, so the badge stays gone on later refreshes.
     */
    private void clearDefencePlanNewMark() {
        deviceStateManager.clearDefencePlanNew();
        defencePlanNewIcon.setImageResource(0);
    }

    /**
     * With encryption on (status 1), dialog 1 asks to confirm closing it, and this path is skipped
     * while the activity is finishing. Any other status opens dialog 0 to enable it.
     */
    private void onEncryptButtonClick() {
        if (deviceInfo.getEncryptStatus() == 1) {
            if (!isFinishing()) {
                showDialog(1);
            }
        } else {
            showDialog(0);
        }
    }

    /**
     * When notifications are on, turning them off goes through confirmation dialog 4, which then
     * sends 0. When off, 1 is sent at once without asking. Both paths log a stat event.
     */
    private void onOfflineNotifyClick() {
        if (deviceInfo.getOfflineNotifyStatus() == 1) {
            if (!isFinishing()) {
                HikStat.onEvent(this, HikAction.DD_closeOfflineNotice);
                showDialog(4);
            }
        } else {
            HikStat.onEvent(this, HikAction.DD_openOfflineNotice);
            new SetOfflineNotifyTask().execute(new Integer[] { 1 });
        }
    }

    /**
     * Confirming opens the password screen for this serial under the "deviceID" extra.
     */
    private void showModifySafeModeDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.change_verification_code)
                .setMessage(R.string.modify_safemode_dialog_tip_tx)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.modify_safemode_modify_tx, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DeviceSettingActivity.this, DeviceEncryptPasswordActivity.class);
                        intent.putExtra("deviceID", DeviceSettingActivity.this.deviceInfo.getDeviceSerial());
                        DeviceSettingActivity.this.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Builds managed dialogs by id: 0 enables encryption, 1 leads to closing it, 3 confirms
     * deletion and 4 confirms turning off offline notifications; any other id returns null.
     * onPrepareDialog removes each dialog once built, so the message below is chosen again from
     * current state on every showDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // In this dialog the cancel label sits in the positive slot and the confirm action
                // in the negative slot, so button order differs from dialog 1.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(
                    R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // An empty password, or the literal text "null", sends the user to set a
                        // password first; otherwise EnableEncryptTask turns encryption on
                        // directly.
                        if (TextUtils.isEmpty(DeviceSettingActivity.this.deviceInfo.getEncryptPassword())
                                || DeviceSettingActivity.this.deviceInfo.getEncryptPassword().equals("null")) {
                            Intent intent = new Intent(DeviceSettingActivity.this, DeviceEncryptPasswordActivity.class);
                            intent.putExtra("deviceID", DeviceSettingActivity.this.deviceInfo.getDeviceSerial());
                            DeviceSettingActivity.this.startActivity(intent);
                        } else {
                            new DeviceSettingActivity.EnableEncryptTask().execute(new Void[] {});
                        }
                    }
                });
                UserInfo userInfo = UserSession.getOrCreateUser();

                // Message choice: registerStatus 2 with cloud status 1 gets the first text.
                // Otherwise a user of type 1 gets the company text, and everyone else, a null user
                // included, gets the default.
                if (deviceInfo.registerStatus == 2 && deviceInfo.getCloudStatus() == 1) {
                    builder.setMessage(getString(R.string.detail_safe_btn_baidu_tip));
                } else {
                    // 如果是企业版
                    if (userInfo != null
                            && userInfo.getUserType() == 1) {
                        builder.setMessage(getString(R.string.detail_safe_btn_company_tip));
                    } else {
                        builder.setMessage(getString(R.string.detail_safe_btn_tip));
                    }
                }
                dialog = builder.create();
                break;
            case 1:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this).setNegativeButton(
                            R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // The close screen gets the serial under "device_id", not the "deviceID"
                        // key used for the password screen.
                        Intent intent = new Intent(DeviceSettingActivity.this, DeviceEncryptCloseActivity.class);
                        intent.putExtra("device_id", DeviceSettingActivity.this.deviceInfo.getDeviceSerial());
                        DeviceSettingActivity.this.startActivity(intent);
                    }
                });
                builder1.setMessage(getString(R.string.detail_safe_close_btn_tip));
                dialog = builder1.create();
                break;
            case 3:
                dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.detail_del_device_btn_tip))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            OpenService.OAuthType oAuthType =
                                    OpenService.OAuthType.getOAuthType(LocalInfoManager.getInstance().oAuthTypeValue);
                            if (oAuthType != null) {
                                switch (oAuthType) {
                                    default:
                                        break;
                                }
                            }
                            HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_delete);
                            new DeviceSettingActivity.DeleteDeviceTask().execute(new Void[] {});
                        }
                    }).create();
                break;
            case 4:
                dialog = new AlertDialog.Builder(this).setMessage(R.string.detail_notify_online_close_btn_tip)
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                // Sends 0 to turn offline notifications off; the button changes
                                // only when SetOfflineNotifyTask succeeds.
                                new DeviceSettingActivity.SetOfflineNotifyTask().execute(new Integer[] { 0 });
                            }
                        }).create();
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // removeDialog drops the cached instance, so the next showDialog calls onCreateDialog
        // again; the dialog passed in is still shown this time. The message view is then centred;
        // each AlertDialog built in onCreateDialog sets a message, so that view is present.
        if (dialog != null) {
            removeDialog(id);
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void finish() {
        // Each exit, whether back, deletion or the missing-device path, returns RESULT_OK (-1)
        // with deviceInfo so the caller can pick up changes. On the missing-device path the extra
        // is null.
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", this.deviceInfo);
        setResult(-1, intent);
        super.finish();
    }

    @Override
    @OnClick({R.id.modefy_pwd_layout, R.id.sound_collect_retry, R.id.open_door_layout})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.timeZoneLly:
                intent = new Intent(this, ChooseTimeZoneActivity.class);
                // Starts the picker on the current zone code; the choice comes back as request
                // 1001.
                intent.putExtra("tzcoce", this.timeZoneData.getTzCode());
                startActivityForResult(intent, 1001);

                break;
            case R.id.daylightSavingBtn:

                timeZoneText.setTag(timeZoneText.getText().toString());

                // Resends the current zone with the daylight flag flipped (status 1 sends 0,
                // anything else sends 1), plus timePattern or the stored format.
                new SetTimeZoneTask(timeZoneData,
                        this.deviceInfo.getDeviceSerial(), timePattern
                        , this.deviceInfo.daylightSavingStatus == 1 ? 0 : 1).execute(new Integer[0]);
                break;
            case R.id.deviceTimePatternLly:
                intent = new Intent(DeviceSettingActivity.this,
                        ChooseTimeActivity.class);
                // Starts the picker on the stored format index; the choice comes back as request
                // 1002.
                intent.putExtra("current_select_index",
                        this.deviceInfo.timeFormat);
                startActivityForResult(intent,
                        1002);
                break;
            case R.id.deviceLanguageLly:
                // The supported-language string goes to the picker, whose choice comes back as
                // request 1003.
                if (!TextUtils.isEmpty(this.deviceInfo.getSupportString("support_language"))) {
                    intent = new Intent(DeviceSettingActivity.this,
                            ChooseLanguageActivity.class);
                    intent.putExtra("language",
                            this.deviceInfo.getSupportString("support_language"));
                    startActivityForResult(intent,
                            1003);
                }
                break;
            case R.id.delete_device:
                // Logs the user action before asking; the deletion runs only on the positive
                // button.
                OblatixLog.log(new AppUserActionEvent(140015));
                new AlertDialog.Builder(DeviceSettingActivity.this).setMessage(getString(R.string.detail_del_device_btn_tip))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        OpenService.OAuthType oAuthType =
                                OpenService.OAuthType.getOAuthType(LocalInfoManager.getInstance().oAuthTypeValue);
                        if (oAuthType != null) {
                            switch (oAuthType) {
                                default:
                                    break;
                            }
                        }
                        HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_delete);
                        new DeviceSettingActivity.DeleteDeviceTask().execute(new Void[] {});
                    }
                }).create().show();
                break;
            case R.id.devicePortInfoLayout:
                OblatixLog.log(new AppUserActionEvent(140014));
                Intent devInfoIntent = new Intent(this, DevicePortInfoActivity.class);
                devInfoIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                startActivity(devInfoIntent);
                break;
            case R.id.alarming_continue_time_layout:
                // Passes the current duration as the starting value. The new value comes back
                // through AlarmContinueTimeEvent, not onActivityResult, and refreshViews redraws
                // the label on resume.
                if(deviceInfo != null && deviceInfo.extStatus != null) {
                    // 报警时长
                    Intent alarmTimeSettingIntent = new Intent(DeviceSettingActivity.this, AlarmTimeSettingActivity.class);
                    alarmTimeSettingIntent.putExtra("key_des_type", 3);
                    alarmTimeSettingIntent.putExtra("key_origin_value",
                        deviceInfo.extStatus.alarmContinueTime);
                    startActivity(alarmTimeSettingIntent);
                }
                break;
            case R.id.function_key_enable_button:
                // 布撤防按键
                showWaitingDialog();

                // Flips 0 to 1 and 1 to 0: (0+1)%2=1 and (1+1)%2=0. The stored status and button
                // change only in onResult, and both outcomes dismiss the waiting dialog.
                final int newState = (deviceInfo.extStatus.functionKeyStatus + 1) % 2;
                AlarmFunctionKeyBiz.setFunctionKey(deviceInfo.getDeviceKey(), newState)
                    .asyncRemote(new AsyncListener<Void, BaseException>() {
                        @Override
                        public void onError(BaseException e) {
                            super.onError(e);
                            dismissWaitingDialog();
                            // Error 1205 gets its own toast; beyond super.onError, other errors
                            // only close the waiting dialog here.
                            if (e.getErrorCode() == 1205) {
                                showToast(R.string.system_in_defending);
                            }
                        }

                        @Override
                        public void onResult(Void aVoid, From from) {
                            deviceInfo.extStatus.functionKeyStatus = newState;
                            functionKeyButton.setBackgroundResource(newState == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                            dismissWaitingDialog();
                        }
                    });
                break;
            case R.id.modefy_pwd_layout:
                Intent modifyPwdIntent = new Intent(this, EntracePwdOperateActivity.class);
                modifyPwdIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                startActivity(modifyPwdIntent);
                break;
            case R.id.sound_collect_retry:
                // Retry reloads the sound-collection status with the same task refreshViews
                // starts.
                new LoadSoundCollectTask().execute(new Void[] {});
                break;
            case R.id.open_door_layout:
                LogUtil.debug("open_door_layout", "open_door_layout");
                // Once the dialog saves, the label is read again from
                // deviceInfo.extStatus.openDoorTime.
                DskTimeDialog timeDialog = new DskTimeDialog(this, deviceInfo, new DskTimeDialog.OnSaveListener() {
                    @Override
                    public void onSave() {
                        DeviceSettingActivity.this.showToast(R.string.save_encrypt_password_success);
                        mOpenDoorInfo.setText(deviceInfo.extStatus.openDoorTime + "s");
                    }
                });
                timeDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TimeZoneData timeZoneData;
        // Acts only when the picker returned data; resultCode is not checked, so any data intent
        // returned under these codes is applied.
        if (data != null) {
            if (requestCode == 1001) {
                // The chosen zone is written at once; its daylight flag is 1 when the zone
                // supports daylight saving and 0 otherwise, replacing the device's previous
                // setting.
                timeZoneData = (TimeZoneData) data.getSerializableExtra("timeZone");

                new DeviceSettingActivity.SetTimeZoneTask(timeZoneData,
                        this.deviceInfo.getDeviceSerial(), timePattern,
                        timeZoneData.isEnableSum() ? 1 : 0).execute(new Integer[0]);
            } else if (requestCode == 1002) {
                // Stored before the task starts because SetTimePatternTask reads this field for
                // both the request and the row update.
                this.timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");

                new DeviceSettingActivity.SetTimePatternTask().execute(new String[0]);
            } else if (requestCode == 1003) {
                String language = data.getStringExtra("language");
                new DeviceSettingActivity.SetLanguageTask().execute(new String[] { language });
            } else if (requestCode == 1004) {
                // Request 1004 returns a video mode, 1 when the extra is absent; 1 shows PAL and
                // other values NTSC.
                videoMode = data.getIntExtra("com.videogo.VIDEO_MODE", 1);
                if (videoMode == 1) {
                    mVideoModeTv.setText("PAL");
                } else {
                    mVideoModeTv.setText("NTSC");
                }
            }
        }
    }

    /**
     * Fetches every switch status for the device, copies the results into deviceInfo and redraws
     * the page. refreshDefencePlan(true) starts it once from onCreate.
     */
    final class LoadSwitchStatusTask extends HikAsyncTask<Void, Void, List<DeviceSwitchStatus>> {

        private int errorCode = 0;

        @Override
        protected final List<DeviceSwitchStatus> doInBackground(Void... params) {
            return loadSwitchStatus();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // While loading, the state text is hidden and the plan row has no click listener. Both
            // come back only on success, when refreshDefencePlan(false) attaches the listener
            // again.
            defencePlanStateText.setVisibility(View.INVISIBLE);
            defencePlanProgress.setVisibility(View.VISIBLE);
            defencePlanSetLayout.setOnClickListener(null);
        }

        /**
         * Runs off the main thread; a VideoGoNetSDKException leaves the list null and records its
         * code for onPostExecute.
         */
        private List<DeviceSwitchStatus> loadSwitchStatus() {
            List<DeviceSwitchStatus> listTemp = null;
            try {
                listTemp = DeviceSettingActivity.this.deviceConfigBiz
                        .getSwitchStatus(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }

            return listTemp;
        }

        @Override
        protected final void onPostExecute(List<DeviceSwitchStatus> result) {
            super.onPostExecute(result);
            defencePlanProgress.setVisibility(View.GONE);

            if (result != null) {
                DeviceInfoEx device = deviceInfo;
                for (int i = 0; i < result.size(); i++) {
                    DeviceSwitchStatus status = result.get(i);
                    // Maps each type code to a field: 6 sets the defence plan status, 10 the
                    // infrared light and 22 sound collection, while 1, 2, 3, 7, 8, 9, 11, 12, 13
                    // and 21 fill the matching switchStatusType fields; other types are ignored.
                    switch (status.getType()) {
                        case 1:
                            device.switchStatusType1 = status.getStatus();
                            break;
                        case 2:
                            device.switchStatusType2 = status.getStatus();
                            break;
                        case 3:
                            device.switchStatusType3 = status.getStatus();
                            break;
                        case 6:
                            device.defencePlanStatus = status.getStatus();
                            break;
                        case 7:
                            device.switchStatusType7 = status.getStatus();
                            break;
                        case 8:
                            device.switchStatusType8 = status.getStatus();
                            break;
                        case 9:
                            device.switchStatusType9 = status.getStatus();
                            break;
                        case 10:
                            device.infraredLightStatus = status.getStatus();
                            break;
                        case 11:
                            device.switchStatusType11 = status.getStatus();
                            break;
                        case 12:
                            device.switchStatusType12 = status.getStatus();
                            break;
                        case 13:
                            device.switchStatusType13 = status.getStatus();
                            break;
                        case 21:
                            device.switchStatusType21 = status.getStatus();
                            break;
                        case 22:
                            device.soundCollectStatus = status.getStatus();
                            break;
                        default:
                            break;
                    }
                }
                defencePlanStateText.setVisibility(View.VISIBLE);
                // Redraws in the same order as onResume, then refreshes the plan row with false so
                // this task does not start again.
                refreshViews();
                refreshOnlineLayout();
                refreshDefencePlan(false);
            }

            // A non-zero code shows the retry text. 99997 and 106002 go to the session and
            // signature handlers; every other code, 99991 included, shows the network failure
            // toast.
            if (errorCode != 0) {
                defencePlanRetryText.setVisibility(View.VISIBLE);

                switch (errorCode) {
                    case 99991:
                        DeviceSettingActivity.this.showToast(R.string.load_fail_networkexception);
                    break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                    break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                    break;
                    default:
                        DeviceSettingActivity.this.showToast(R.string.load_fail_networkexception);
                    break;
                }
            } else {
                defencePlanRetryText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes switch type 22 with the value given to execute and reports the outcome with toasts.
     */
    final class SetSoundCollectTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int errorCode = 0;
        private Integer switchValue;

        @Override
        protected final Boolean doInBackground(Integer... params) {
            return setSoundCollect(params);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            DeviceSettingActivity.this.showWaitingDialog();
        }

        private Boolean setSoundCollect(Integer... params) {
            boolean resultTemp = true;
            try {
                this.switchValue = params[0];
                DeviceControlBiz.getInstance();
                // The channel number comes from cameraInfo, or is 1 for devices without one.
                DeviceControlBiz.setSwitchStatus(DeviceSettingActivity.this.deviceInfo.getDeviceSerial(), switchValue.intValue(), 22
                    , DeviceSettingActivity.this.cameraInfo != null ? DeviceSettingActivity.this.cameraInfo.getChannelNo() : 1);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                resultTemp = false;
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DeviceSettingActivity.this.dismissWaitingDialog();
            // Only success updates soundCollectState and the button; after a failure both stay as
            // they were, so the next tap sends the same value again.
            if (result.booleanValue()) {
                soundCollectState = switchValue;
                mSoundCollectBtn.setBackgroundResource(soundCollectState == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                if (soundCollectState == 1) {
                    DeviceSettingActivity.this.showToast(R.string.alarm_setted_success);
                } else {
                    DeviceSettingActivity.this.showToast(R.string.alarm_setted_close_success);
                }
            } else {
                // Failure toasts depend on direction: 99991 picks the network text and unhandled
                // codes the generic text, each in an enable or disable form chosen by switchValue.
                switch (errorCode) {
                    case 99991:
                        if (switchValue == 1) {
                            DeviceSettingActivity.this.showToast(R.string.enable_fause_network);
                        } else {
                            DeviceSettingActivity.this.showToast(R.string.disable_fause_network);
                        }
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                        break;
                    default:
                        if (switchValue == 1) {
                            DeviceSettingActivity.this.showToast(R.string.enable_fause_exception);
                        } else {
                            DeviceSettingActivity.this.showToast(R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Loads the switch list only to find type 22 and set the sound-collection button; the spinner,
     * button and retry views are shown one at a time.
     */
    final class LoadSoundCollectTask extends HikAsyncTask<Void, Void, List<DeviceSwitchStatus>> {

        private int errorCode = 0;

        @Override
        protected final List<DeviceSwitchStatus> doInBackground(Void... params) {
            return loadSoundCollectState();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            mSoundCollectProgressbar.setVisibility(View.VISIBLE);
            mSoundCollectBtn.setVisibility(View.GONE);
            mSoundCollectRetry.setVisibility(View.GONE);
        }

        private List<DeviceSwitchStatus> loadSoundCollectState() {
            List<DeviceSwitchStatus> listTemp = null;
            try {
                listTemp = DeviceSettingActivity.this.deviceConfigBiz.getSwitchStatus(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }

            return listTemp;
        }

        @Override
        protected final void onPostExecute(List<DeviceSwitchStatus> result) {
            super.onPostExecute(result);
            if (result != null) {
                DeviceSwitchStatus deviceSwitchStatus = null;
                for (int i = 0; i < result.size(); i++) {
                    // Stops at the first type-22 entry. If the list has none, the state resets to
                    // 0 and only the retry text shows, with no error toast.
                    if (result.get(i).getType() == 22) {
                        deviceSwitchStatus = result.get(i);
                        break;
                    }
                }
                if (deviceSwitchStatus == null) {
                    soundCollectState = 0;
                    mSoundCollectRetry.setVisibility(View.VISIBLE);
                    mSoundCollectProgressbar.setVisibility(View.GONE);
                    mSoundCollectBtn.setVisibility(View.GONE);
                } else {
                    mSoundCollectBtn.setVisibility(View.VISIBLE);
                    mSoundCollectProgressbar.setVisibility(View.GONE);
                    mSoundCollectRetry.setVisibility(View.GONE);
                    // Status 1 is on; any other value counts as off.
                    if (deviceSwitchStatus.getStatus() == 1) {
                        soundCollectState = 1;
                        mSoundCollectBtn.setBackgroundResource(R.drawable.autologin_on);
                    } else {
                        soundCollectState = 0;
                        mSoundCollectBtn.setBackgroundResource(R.drawable.autologin_off);
                    }
                }
            } else {
                // A null list means the request threw; the same retry layout shows and the error
                // code picks the response.
                soundCollectState = 0;
                mSoundCollectRetry.setVisibility(View.VISIBLE);
                mSoundCollectProgressbar.setVisibility(View.GONE);
                mSoundCollectBtn.setVisibility(View.GONE);

                switch (errorCode) {
                    case 99991:
                        DeviceSettingActivity.this.showToast(R.string.load_fail_networkexception);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                        break;
                    default:
                        DeviceSettingActivity.this.showToast(R.string.load_fail_networkexception);
                        break;
                }
            }
        }
    }

    /**
     * Writes switch type 10 and, on success, updates deviceInfo, the button background and the tip
     * text together.
     */
    final class SetInfraredLightTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int errorCode = 0;
        private Integer switchValue;

        @Override
        protected final Boolean doInBackground(Integer... params) {
            return setInfraredLight(params);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            DeviceSettingActivity.this.showWaitingDialog();
        }

        private Boolean setInfraredLight(Integer... params) {
            boolean resultTemp = true;
            try {
                this.switchValue = params[0];
                DeviceControlBiz.getInstance();
                // Uses cameraInfo's channel with no fallback; the infrared row shows only for
                // camera models, which is when onCreate looks cameraInfo up.
                DeviceControlBiz.setSwitchStatus(DeviceSettingActivity.this.deviceInfo.getDeviceSerial(), switchValue.intValue(), 10,
                        DeviceSettingActivity.this.cameraInfo.getChannelNo());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                resultTemp = false;
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DeviceSettingActivity.this.dismissWaitingDialog();
            if (result.booleanValue()) {
                deviceInfo.infraredLightStatus = switchValue;
                infraredButton.setBackgroundResource(deviceInfo.infraredLightStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                infraredTip.setText(deviceInfo.infraredLightStatus == 1 ? R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
                if (switchValue == 1) {
                    DeviceSettingActivity.this.showToast(R.string.alarm_setted_success);
                } else {
                    DeviceSettingActivity.this.showToast(R.string.alarm_setted_close_success);
                }
            } else {
                switch (errorCode) {
                    case 99991:
                        if (switchValue == 1) {
                            DeviceSettingActivity.this.showToast(R.string.enable_fause_network);
                        } else {
                            DeviceSettingActivity.this.showToast(R.string.disable_fause_network);
                        }
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                        break;
                    default:
                        if (switchValue == 1) {
                            DeviceSettingActivity.this.showToast(R.string.enable_fause_exception);
                        } else {
                            DeviceSettingActivity.this.showToast(R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }
    }
    
    /**
     * For an online W2S device it shows the loading state and fetches the mode asynchronously;
     * after either callback exactly one of the spinner, fail layout and success layout is visible.
     * Other devices get both rows hidden.
     */
    final void loadVideoMode() {
        if (deviceModel == DeviceModel.W2S && deviceInfo.isOnline()) {
            mAdvanceLanSetting.setVisibility(View.VISIBLE);
            mAdvanceLanSetting.setOnClickListener(clickListener);
            
            mVideoModeLayout.setVisibility(View.VISIBLE);
            mVideoModeLoading.setVisibility(View.VISIBLE);
            mVideoModeFailLayout.setVisibility(View.GONE);
            mVideoModeSuccessLayout.setVisibility(View.GONE);
            VideoModeBiz.getVideoMode(deviceInfo.getDeviceKey()).asyncRemote(new AsyncListener<Integer, BaseException>() {
                public final void onError(BaseException e) {
                    mVideoModeLoading.setVisibility(View.GONE);
                    mVideoModeSuccessLayout.setVisibility(View.GONE);
                    mVideoModeFailLayout.setVisibility(View.VISIBLE);
                    mVideoModeFailLayout.setOnClickListener(clickListener);
                }

                public final void onResult(Integer videoModeTemp, From from) {
                    videoMode = videoModeTemp;
                    if (videoMode == 1) {
                        mVideoModeTv.setText("PAL");
                    } else {
                        mVideoModeTv.setText("NTSC");
                    }
                    mVideoModeLoading.setVisibility(View.GONE);
                    mVideoModeFailLayout.setVisibility(View.GONE);
                    mVideoModeSuccessLayout.setVisibility(View.VISIBLE);
                    // The row becomes clickable only after a mode has loaded.
                    mVideoModeLayout.setOnClickListener(clickListener);
                }
            });
        } else {
            mAdvanceLanSetting.setVisibility(View.GONE);
            mVideoModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a full time configuration: zone code and value, the daylight flag given to the
     * constructor, and the picked pattern's format or else the stored one. The constructor
     * captures the zone, serial and pattern, so later changes to the activity's fields do not
     * affect a running task.
     */
    final class SetTimeZoneTask extends HikAsyncTask<Integer, Void, Boolean> {
        private TimeZoneData timeZoneData;
        private TimePaternData timePattern;
        private String deviceId;
        private int daylightSavingFlag;
        private int errorCode = 0;

        public SetTimeZoneTask(TimeZoneData timeZoneData,
                               String deviceId, TimePaternData tp, int daylightSavingFlag) {
            this.timeZoneData = timeZoneData;
            this.deviceId = deviceId;
            this.timePattern = tp;
            this.daylightSavingFlag = daylightSavingFlag;
        }

        @Override
        protected final Boolean doInBackground(Integer... params) {
            return setTimeZone();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            DeviceSettingActivity.this.showWaitingDialog();
        }

        private Boolean setTimeZone() {
            boolean resultTemp = true;
            try {
                RestApiManager.getInstance().setTimeZone(deviceId, timeZoneData.getTzCode(),
                        timeZoneData.getTzValue(), daylightSavingFlag,
                        timePattern == null ? DeviceSettingActivity.this.deviceInfo.timeFormat : timePattern.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                resultTemp = false;
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            DeviceSettingActivity.this.dismissWaitingDialog();
            if (result.booleanValue()) {
                // On success the new zone becomes both deviceInfo's code and the activity's
                // timeZoneData, so the next picker start and time-pattern write use it.
                // refreshDaylightSaving then hides the daylight row if the new zone has no
                // daylight saving.
                deviceInfo.timeZoneCode = timeZoneData.getTzCode();
                deviceInfo.daylightSavingStatus = daylightSavingFlag;

                if (deviceInfo.daylightSavingStatus == 1) {
                    daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
                } else {
                    daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
                }
                timeZoneText.setText(timeZoneData.getTzValue());
                DeviceSettingActivity.this.timeZoneData = timeZoneData;
                refreshDaylightSaving(timeZoneData);
            } else {
                showErrorToast(R.string.settings_failure, errorCode);
            }
        }
    }

    /**
     * Turns offline notifications on (1) or off (0) with a NotifySwitch request of type 1, behind
     * a loading dialog that cannot be cancelled.
     */
    final class SetOfflineNotifyTask extends HikAsyncTask<Integer, Void, Boolean> {
        private Dialog progressDialog;
        private int errorCode = 0;
        private int switchValue;

        @Override
        protected final Boolean doInBackground(Integer... params) {
            return setOfflineNotify(params);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        private Boolean setOfflineNotify(Integer... params) {
            this.switchValue = params[0];
            boolean resultTemp = true;
            // With no network the request is skipped and code 99991 is set, so onPostExecute shows
            // the network toast.
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)){
                errorCode = 99991;
                resultTemp = false;
            } else {
                try {
                    NotifySwitch notifySwitch = new NotifySwitch();
                    notifySwitch.setReqType(1);
                    notifySwitch.setSerial(deviceInfo.getDeviceSerial());
                    notifySwitch.setStatus(switchValue);
                    DeviceSettingActivity.this.deviceConfigBiz.notifySwitch(notifySwitch);
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    resultTemp = false;
                }
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.booleanValue()) {
                DeviceSettingActivity.this.showToast(this.switchValue == 1 ? R.string.cameradetail_open_success : R.string.cameradetail_close_success);
                // deviceInfo and the button change only after the server accepts.
                deviceInfo.setOfflineNotifyStatus(this.switchValue);
                offlineNotifyButton.setBackgroundResource(this.switchValue == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            } else {
                switch (errorCode) {
                    case 99991:
                        DeviceSettingActivity.this.showToast(this.switchValue == 1 ?
                                R.string.enable_fause_network : R.string.disable_fause_network);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                        break;
                    // Code 102003 also marks the device offline in deviceInfo, so later refreshes
                    // treat it as offline.
                    case 102003:
                        deviceInfo.setOnlineStatus(0);
                        DeviceSettingActivity.this.showToast(R.string.cameradetail_open_fail_not_online);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                        break;
                    default:
                        DeviceSettingActivity.this.showErrorToast(this.switchValue == 1 ?
                                R.string.enable_fause_exception : R.string.disable_fause_exception, errorCode);
                        break;
                }
            }
        }
    }

    /**
     * Resends the current zone and daylight status with the newly picked format, because the
     * format is written through the same setTimeZone call.
     */
    final class SetTimePatternTask extends HikAsyncTask<String, Void, Boolean> {
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(String... params) {
            return setTimePattern();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            DeviceSettingActivity.this.showWaitingDialog();
        }

        private Boolean setTimePattern() {
            boolean resultTemp = true;
            try {
                RestApiManager.getInstance().setTimeZone(deviceInfo.getDeviceSerial(),
                        timeZoneData.getTzCode(),
                        timeZoneData.getTzValue(), deviceInfo.daylightSavingStatus,
                        timePattern == null ? deviceInfo.timeFormat : timePattern.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                resultTemp = false;
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DeviceSettingActivity.this.dismissWaitingDialog();
            if (result.booleanValue()) {
                // On success the row shows the pattern's text and deviceInfo keeps its number,
                // which seeds the format picker next time.
                timePatternText.setText(timePattern.getPatternStr());
                deviceInfo.timeFormat = timePattern.getPatternInt();
            } else {
                showErrorToast(R.string.settings_failure, errorCode);
            }
        }
    }

    /**
     * Sends the chosen language; on success deviceInfo and the row take it, and on failure both
     * keep the old value.
     */
    final class SetLanguageTask extends HikAsyncTask<String, Void, Boolean> {
        private String language;
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(String... params) {
            return setLanguage(params);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            DeviceSettingActivity.this.showWaitingDialog();
        }

        private Boolean setLanguage(String... params) {
            language = params[0];
            boolean resultTemp = true;
            try {
                RestApiManager.getInstance().setDeviceLanguage(deviceInfo.getDeviceSerial(), language);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                resultTemp = false;
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DeviceSettingActivity.this.dismissWaitingDialog();
            if (result.booleanValue()) {
                DeviceSettingActivity.this.deviceInfo.language = language;
                DeviceSettingActivity.this.deviceLanguageText.setText(language);
            } else {
                showErrorToast(R.string.settings_failure, errorCode);
            }
        }
    }

    /**
     * Deletes the device on the server after a local network check. Success posts
     * RefreshChannelListViewEvent with the device's list key so subscribers can update, then
     * closes the page through finish, which still returns deviceInfo.
     */
    final class DeleteDeviceTask extends HikAsyncTask<Void, Void, Boolean> {
        private Dialog progressDialog;
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(Void... params) {
            return deleteDevice();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        private Boolean deleteDevice() {
            boolean resultTemp = true;
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)){
                errorCode = 99991;
                resultTemp = false;
            } else {
                try {
                    DeviceSettingActivity.this.deviceControlBiz.deleteDevice(deviceInfo.getDeviceSerial());
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    resultTemp = false;
                }
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.booleanValue()) {
                // Evbeza devices also need a local removal after the server has deleted them.
                if (deviceInfo.deviceCategory.equals("evbeza")) {
                    EvbezaUtils.removeDevice(deviceInfo.getDeviceSerial());
                }
                DeviceSettingActivity.this.showToast(R.string.detail_del_device_success);
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getListKey()));
                DeviceSettingActivity.this.finish();
            } else {
                switch (errorCode) {
                    case 99991:
                        DeviceSettingActivity.this.showToast(R.string.alarm_message_del_fail_network_exception);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                        break;
                    default:
                        DeviceSettingActivity.this.showErrorToast(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }
        }
    }

    /**
     * Turns encryption on with status 1, an empty string and null as the other setEncrypt
     * arguments. Dialog 0 uses it only when a password is already set.
     */
    final class EnableEncryptTask extends HikAsyncTask<Void, Void, Boolean> {
        private Dialog progressDialog;
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(Void... params) {
            return enableEncryption();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        private Boolean enableEncryption() {
            boolean resultTemp = true;
            try {
                DeviceSettingActivity.this.deviceControlBiz.setEncrypt(deviceInfo.getDeviceSerial(), 1, "", null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                resultTemp = false;
            }

            return resultTemp;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.booleanValue()) {
                DeviceSettingActivity.this.showToast(R.string.encrypt_password_open_success);
                // The status is set locally only after success; the password row shows when the
                // device supports changing it.
                deviceInfo.setEncryptStatus(1);

                mEnctyptHintTv.setText(R.string.encpty_hint_off);
                mEnctyptHintTv.setVisibility(View.VISIBLE);
                encryptButton.setBackgroundResource(R.drawable.autologin_on);

                if (deviceInfo.getSupportInt("support_modify_pwd") != 0) {
                    modifyPasswordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                switch (errorCode) {
                    case 99991:
                        DeviceSettingActivity.this.showToast(R.string.encrypt_password_open_fail_networkexception);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(DeviceSettingActivity.this);
                        break;
                    default:
                        DeviceSettingActivity.this.showErrorToast(R.string.encrypt_password_open_fail, errorCode);
                        break;
                }
            }
        }
    }

    /**
     * Runs on the main thread while registered. Only deviceInfo changes here; the label follows on
     * the next refreshViews, for example on resume after the alarm time screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmContinueTimeEvent event) {
        if (deviceInfo != null && deviceInfo.extStatus != null) {
            deviceInfo.extStatus.alarmContinueTime = event.time;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering to this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
