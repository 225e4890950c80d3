/*
 * Settings screen that loads local preferences into boolean fields in onCreate and draws each one
 * as an on/off switch. onClick flips a field or stored preference, persists it and redraws the
 * switch; some switches also start or stop services, send broadcasts or post events. onResume
 * refreshes the rows that other screens can change. onActivityResult takes the flow threshold back
 * from NetWarnActivity and the chosen area from the account page. localSettings and userInfo are
 * set in onCreate and read later by onClick and ClearDeviceInfoClickListener.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.wificonfig.qrcode.WiFiQRGenerateActivity;
import com.elvoro.Laview.wifi.WiFiTesterActivity;
import com.elvoro.iVMS.business.localconfig.LocalConfigBusiness;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.constant.Constant;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.widget.TitleBar;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import unnamed.QrCodeNavigator;
import unnamed.AppPreferences;
import unnamed.HardDecodePreferences;
import unnamed.DeviceUpdateManager;
import unnamed.AppUserActionEvent;
import unnamed.LoginModeHelper;
import unnamed.UserSession;
import unnamed.AreaManager;
import unnamed.TypedPreference;
import unnamed.LocalInfoManager;

public class SetActivity extends RootActivity implements View.OnClickListener {
	// auto message push status model
	private boolean messagePushEnabled = true;
	// auto boot receive push status model
	private boolean autoBootReceivePushEnabled = true;
	// upgrade auto download status model
	private boolean upgradeAutoDownloadEnabled = true;
	// save device info
	boolean deviceInfoSettingEnabled = true;

	// flow limit
	private boolean flowLimitEnabled = false;
	/**
	 * Flow warning threshold in megabytes, shown as e.g. "20MB". It is loaded from
	 * localSettings.flowLimit, sent to NetWarnActivity and replaced by its result.
	 */
	private int flowValue = 0;

	private TitleBar titleBar;
	private ImageButton messagePushBtn = null;
	private Button upgradeAutoDownloadBtn = null;
	/**
	 * Package-visible so ClearDeviceInfoClickListener can redraw it as off after clearing the
	 * stored data.
	 */
	ImageButton deviceInfoSettingBtn = null;

	private ImageButton autoBootReceivePushBtn = null;

	private Button flowLimitBtn = null;
	private Button flowSetBtn = null;

	private TextView flowTv = null;
	private RelativeLayout flowSetRl = null;
	private RelativeLayout allNetWarmRl = null;

	private ViewGroup messageTabRlt = null;
	private View storageNotice;
	
	@BindView(R.id.flow_tv_notice)
	TextView mFlowTvNotice;
	@BindView(R.id.message_push_follow_new)
	View mMessagePushFollowNew;

	@BindView(R.id.hiksetting_layout)
	LinearLayout mHikSettingLayout;
	// 本地信息管理
	LocalInfoManager localSettings = null;
	/**
	 * Divider shown and hidden together with the flow threshold row.
	 */
	private View inputView1 = null;
	/**
	 * Null when no session user exists, which hides the push and device-info rows.
	 */
	UserInfo userInfo = null;

	@BindView(R.id.wifi_qr_generate_layout)
	LinearLayout mWiFiQRGenerateLayout;
	
	@BindView(R.id.wifi_tester_layout)
	LinearLayout mWiFiTesterLayout;

	@BindView(R.id.message_push_follow_layout)
	LinearLayout mMessagePushFollowLayout;
	
	@BindView(R.id.hard_decode_switch_layout)
	LinearLayout mHardDecodeLayout;
	@BindView(R.id.home_dialog_mode_layout)
	LinearLayout mHomeDialogModeLayout;
	@BindView(R.id.home_dialog_mode_tag)
	TextView mHomeDialogModeTag;
	@BindView(R.id.home_dialog_tv)
	TextView mHomeDialogTv;
	@BindView(R.id.update_download_layout)
	LinearLayout mUpdateDownloadLayout;
	@BindView(R.id.update_download_tag)
	TextView mUpdateDownloadTagTv;
	@BindView(R.id.data_statistics_layout)
	LinearLayout mDataStatisticsLayout;
	@BindView(R.id.recovery_recent_layout)
	ViewGroup mRecoveryRecentLayout;
	@BindView(R.id.generate_qrcode_layout)
	LinearLayout mGenerateQrcodeLayout;
	@BindView(R.id.login_country_layout)
	LinearLayout mLoginCountryLayout;
	@BindView(R.id.country_tv)
	TextView mLoginCountryTv;
	@BindView(R.id.pad_version_button)
	ImageButton mPadVersionButton;

	@BindView(R.id.recovery_recent_live_btn)
	ImageButton mRecoveryRecentLiveBtn;
	@BindView(R.id.zero_channel_btn)
	ImageButton mZeroChannelBtn;
	@BindView(R.id.update_download_btn)
	ImageButton mUpdateDownloadBtn;
	@Autowired
	IAccountRouterService accountRouterService;
	
	@BindView(R.id.hard_decode_switch_imageview)
	ImageButton mHardDecodeImageView;

	private boolean hardDecodeEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before super.onCreate so the activity is created in that
		// orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_page);
		// Binding must happen before any @BindView field is touched below; the ARouter inject that
		// follows fills accountRouterService for the country row.
		ButterKnife.bind(this);
		ARouter.getInstance().inject(this);
		
		// ---- 本地信息----
		localSettings = LocalInfoManager.getInstance();
		// If no manager instance is returned, the field defaults above stay in effect.
		if (localSettings != null) {
			// 消息推送设置
			messagePushEnabled = localSettings.messagePush;
			// 设置升级后是否自动下载
			upgradeAutoDownloadEnabled = localSettings.deviceUpgradeAutoDownload;
			// 流量提醒
			flowLimitEnabled = localSettings.netWarn;
			// 流量大小
			flowValue = localSettings.flowLimit;
			// 保存设备信息
			deviceInfoSettingEnabled = localSettings.saveDevInfo;
			// 开机自启动服务
			autoBootReceivePushEnabled = localSettings.bootReceivePush;
		}
		userInfo = UserSession.getUserWithSession();

		// ------初始化视图-------
		titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
		messagePushBtn = (ImageButton) findViewById(R.id.set_message_push_btn);
		upgradeAutoDownloadBtn = (Button) findViewById(R.id.deviceUpgradeAutoDownloadBtn);
		deviceInfoSettingBtn = (ImageButton) findViewById(R.id.deviceInfo_setting_btn);
		autoBootReceivePushBtn = (ImageButton) findViewById(R.id.auto_boot_receive_push_btn);

		flowLimitBtn = (Button) findViewById(R.id.set_flow_limit_btn);

		flowSetBtn = (Button) findViewById(R.id.flow_set_btn);
		flowTv = (TextView) findViewById(R.id.flow_tv);

		flowSetRl = (RelativeLayout) findViewById(R.id.flow_set_rl);
		allNetWarmRl = (RelativeLayout) findViewById(R.id.all_net_warm_rl);

		inputView1 = findViewById(R.id.input_view1);
		messageTabRlt = (ViewGroup) findViewById(R.id.message_tab_rlt);
		storageNotice = findViewById(R.id.storage_notice);

		titleBar.setTitle(R.string.set_function_set_txt);
		titleBar.addBackButton(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick(View v) {
				finish();
			}
		});

		// ----判断各项模块状态-----
		// 消息推送
		if (messagePushEnabled) {
			messagePushBtn.setBackgroundResource(R.drawable.autologin_on);

			mMessagePushFollowLayout.setVisibility(View.VISIBLE);

		} else {
			messagePushBtn.setBackgroundResource(R.drawable.autologin_off);

			mMessagePushFollowLayout.setVisibility(View.GONE);
			// With push off, the row's fixed height is halved (e.g. 200 to 100) so only the switch
			// line remains; onClick doubles it back when push is enabled, so each halving has to
			// be paired with one doubling.
			messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height / 2;
			messageTabRlt.invalidate();
		}

		if (upgradeAutoDownloadEnabled) {
			upgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
		} else {
			upgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
		}

		if (deviceInfoSettingEnabled) {
			deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_on);
		} else {
			deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_off);
		}

		if (autoBootReceivePushEnabled) {
			autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_on);
		} else {
			autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_off);
		}

		if (flowLimitEnabled) {
			flowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
			flowSetRl.setVisibility(View.VISIBLE);
			inputView1.setVisibility(View.VISIBLE);
			// Only drawn when the warning is on, e.g. flowValue 20 shows "20MB".
			flowTv.setText(flowValue + "MB");
		} else {
			flowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
			flowSetRl.setVisibility(View.GONE);
			inputView1.setVisibility(View.GONE);

			// Same halving as the message row; set_flow_limit_btn in onClick doubles and halves it
			// on each toggle.
			allNetWarmRl.getLayoutParams().height = allNetWarmRl.getLayoutParams().height / 2;
			allNetWarmRl.invalidate();
		}

		// Push, device info storage and boot push rows are shown only with a logged-in user;
		// ClearDeviceInfoClickListener reads userInfo.getUsername(), so its dialog needs a non-null user.
		if (userInfo != null) {
			findViewById(R.id.message_push_ly).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_storage).setVisibility(View.VISIBLE);
			findViewById(R.id.auto_login_receive_push).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.message_push_ly).setVisibility(View.GONE);
			findViewById(R.id.device_info_storage).setVisibility(View.GONE);
			findViewById(R.id.device_info_storage).setVisibility(View.GONE);
			findViewById(R.id.auto_login_receive_push).setVisibility(View.GONE);
		}
		// Below API 16 the hard decode row is hidden and the stored setting forced off, so the
		// read below always gives false on those devices.
		if(android.os.Build.VERSION.SDK_INT < 16){
			mHardDecodeLayout.setVisibility(View.GONE);
			LocalConfigBusiness.getInstance().setHardDecode(false);
		}else {
			mHardDecodeLayout.setVisibility(View.VISIBLE);
		}

		hardDecodeEnabled = LocalConfigBusiness.getInstance().isHardDecode();
		// This stored flag is cleared every time the screen is created, and again whenever the
		// hard decode switch is pressed.
		HardDecodePreferences.hardDecodeFirst.set(false);
		updateHardDecodeView();

		// The cases are checked in this order: mode 2 while logged in hides the section, a special
		// login shows it, and mode 0 or no login hides it. Any other combination leaves the
		// layout's own visibility.
		int lm = TypedPreference.LOGIN_MODE.getValue();
		if (lm == 2 && LocalInfoManager.getInstance().isLoggedIn()) {
			mHikSettingLayout.setVisibility(View.GONE);
		} else if (LoginModeHelper.isSpecialLogin()) {
			mHikSettingLayout.setVisibility(View.VISIBLE);
		} else if (lm == 0 || !LocalInfoManager.getInstance().isLoggedIn()) {
			mHikSettingLayout.setVisibility(View.GONE);
		}
		
		// Type 3 shows the stored NOTICE_VOICE_NAME text, 2 the strong label and every other value
		// the slight label; onResume repeats this so the label is reread on each return.
		if (TypedPreference.NOTICE_VOICE_TYPE.getValue() == 3) {
			mFlowTvNotice.setText(TypedPreference.NOTICE_VOICE_NAME.getValue());
		} else if (TypedPreference.NOTICE_VOICE_TYPE.getValue() == 2) {
			mFlowTvNotice.setText(R.string.set_notice_voice_strong);
		} else {
			mFlowTvNotice.setText(R.string.set_notice_voice_slight);
		}
		
		// The default-country row is only offered when nobody is logged in.
		if (LocalInfoManager.getInstance().isLoggedIn()) {
			mLoginCountryLayout.setVisibility(View.GONE);
		} else {
			mLoginCountryLayout.setVisibility(View.VISIBLE);
		}
		mLoginCountryTv.setText(AreaManager.getAreaName());
		updateHomeDialogMode();
		
		// The constant hides these rows regardless of login state; the next check hides the
		// recovery row as well when logged out.
		if(Constant.HIDE_ADVANCED_SETTINGS) {
			mHomeDialogModeLayout.setVisibility(View.GONE);
			mHomeDialogModeTag.setVisibility(View.GONE);
			mUpdateDownloadLayout.setVisibility(View.GONE);
			mUpdateDownloadTagTv.setVisibility(View.GONE);
			mDataStatisticsLayout.setVisibility(View.GONE);
			mRecoveryRecentLayout.setVisibility(View.GONE);
		}
		if(!LocalInfoManager.getInstance().isLoggedIn()) {
			mRecoveryRecentLayout.setVisibility(View.GONE);
		}
		// These two switches read AppPreferences here, while the zero channel and update download
		// switches are drawn in onResume, which runs after onCreate.
		mPadVersionButton.setBackgroundResource(AppPreferences.padVersion.get()?R.drawable.autologin_on:R.drawable.autologin_off);
		mRecoveryRecentLiveBtn.setBackgroundResource(AppPreferences.recoveryRecentLive.get()?R.drawable.autologin_on:R.drawable.autologin_off);
		// ---- 设置监听器 ----
		messagePushBtn.setOnClickListener(this);
		// Every control shares this activity as listener, and onClick tells them apart by view id.
		upgradeAutoDownloadBtn.setOnClickListener(this);
		flowLimitBtn.setOnClickListener(this);
		flowSetBtn.setOnClickListener(this);
		deviceInfoSettingBtn.setOnClickListener(this);
		autoBootReceivePushBtn.setOnClickListener(this);
		mDataStatisticsLayout.setOnClickListener(this);
		mWiFiQRGenerateLayout.setOnClickListener(this);
		mWiFiTesterLayout.setOnClickListener(this);
		mMessagePushFollowLayout.setOnClickListener(this);
		mLoginCountryLayout.setOnClickListener(this);
		mHomeDialogTv.setOnClickListener(this);
		mGenerateQrcodeLayout.setOnClickListener(this);
		mUpdateDownloadBtn.setOnClickListener(this);
		mRecoveryRecentLiveBtn.setOnClickListener(this);
		mHardDecodeImageView.setOnClickListener(this);
		mZeroChannelBtn.setOnClickListener(this);
		mPadVersionButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断是否需要提示新的声音提醒
		if (LocalInfoManager.getInstance().messagePush) {
			storageNotice.setVisibility(View.GONE);

			if (LocalInfoManager.getInstance().noticeVoiceNew) {
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
		} else {
			if (LocalInfoManager.getInstance().noticeVoiceNew) {
				storageNotice.setVisibility(View.VISIBLE);
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				storageNotice.setVisibility(View.GONE);
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
		}
		if (TypedPreference.NOTICE_VOICE_TYPE.getValue() == 3) {
			mFlowTvNotice.setText(TypedPreference.NOTICE_VOICE_NAME.getValue());
		} else if (TypedPreference.NOTICE_VOICE_TYPE.getValue() == 2) {
			mFlowTvNotice.setText(R.string.set_notice_voice_strong);
		} else {
			mFlowTvNotice.setText(R.string.set_notice_voice_slight);
		}
		// Redrawn on every resume from TypedPreference, so the switch shows the stored value even
		// if it changed elsewhere.
		mZeroChannelBtn.setBackgroundResource(TypedPreference.ZERO_CHANNEL.getValue() ? R.drawable.autologin_on
				: R.drawable.autologin_off);
		mUpdateDownloadBtn.setBackgroundResource(TypedPreference.UPDATE_DOWNLOAD.getValue() ? R.drawable.autologin_on
				: R.drawable.autologin_off);

	}

	@Override
	public void onClick(View v) {
		// Each case toggles or opens one setting; ids with no case fall to default and do nothing.
		switch (v.getId()) {

		case R.id.set_message_push_btn:// 开启/关闭消息推送
			messagePushEnabled = !messagePushEnabled;
			// localSettings is used without a null check, so onCreate must have obtained the
			// manager first.
			localSettings.setMessagePush(messagePushEnabled, true);
			if (messagePushEnabled) {
				mMessagePushFollowLayout.setVisibility(View.VISIBLE);
				messagePushBtn.setBackgroundResource(R.drawable.autologin_on);
				// Doubling undoes the halving from onCreate or from the previous turn-off.
				messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height * 2;
				messageTabRlt.invalidate();
				storageNotice.setVisibility(View.GONE);
				// Starting runs directly on the UI thread, while stopping goes through
				// PushShutdownThread.
				AndroidpnUtils.startPushService(this);
			} else {
				mMessagePushFollowLayout.setVisibility(View.GONE);
				messagePushBtn.setBackgroundResource(R.drawable.autologin_off);
				messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height / 2;
				messageTabRlt.invalidate();
				if (localSettings.noticeVoiceNew) {
					storageNotice.setVisibility(View.VISIBLE);
				} else {
					storageNotice.setVisibility(View.GONE);
				}
				new PushShutdownThread(this).start();
			}
			break;
		case R.id.message_push_follow_layout:
			// Any voice change made there is picked up by onResume when this screen returns.
			Intent intent = new Intent(this,SetNoticeVoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.deviceUpgradeAutoDownloadBtn:// 开启/关闭设备升级自动下载
			upgradeAutoDownloadEnabled = !upgradeAutoDownloadEnabled;
			localSettings.setDeviceUpgradeAutoDownload(upgradeAutoDownloadEnabled, true);
			// The broadcast action is picked from the new state and has to match the receivers'
			// action strings exactly.
			Intent autoDownloadIntent = new Intent();
			if (upgradeAutoDownloadEnabled) {
				upgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
				autoDownloadIntent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
			} else {
				upgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
				autoDownloadIntent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
			}

			sendBroadcast(autoDownloadIntent);
			break;
		case R.id.flow_set_btn: // 设置流量值警告阈值
			// Request code 0 and the "flow_value" key are the same ones onActivityResult checks,
			// and ThresholdClickListener sends the result back under that key.
			Intent netWarnIntent = new Intent(this, NetWarnActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("flow_value", flowValue);
			netWarnIntent.putExtras(bundle);
			startActivityForResult(netWarnIntent, 0);
			break;
		case R.id.set_flow_limit_btn: // 打开/关闭警告阈值
			flowLimitEnabled = !flowLimitEnabled;
			// The field is set and the key "is_net_warn" committed directly. Without an editor,
			// only the in-memory value changes until something else saves it.
			localSettings.netWarn = flowLimitEnabled;
			if (localSettings.prefsEditor != null) {
				localSettings.prefsEditor.putBoolean("is_net_warn", flowLimitEnabled);
				localSettings.prefsEditor.commit();
			}
			if (flowLimitEnabled) {
				flowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
				flowSetRl.setVisibility(View.VISIBLE);
				inputView1.setVisibility(View.VISIBLE);

				// Restores the full row height that was halved when the warning was off.
				allNetWarmRl.getLayoutParams().height = allNetWarmRl.getLayoutParams().height * 2;
				allNetWarmRl.invalidate();
			} else {
				flowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
				flowSetRl.setVisibility(View.GONE);
				inputView1.setVisibility(View.GONE);
				allNetWarmRl.getLayoutParams().height = allNetWarmRl.getLayoutParams().height / 2;
				allNetWarmRl.invalidate();
			}

			break;

		case R.id.auto_boot_receive_push_btn: // 开启/关闭开机自启
			autoBootReceivePushEnabled = !autoBootReceivePushEnabled;
			// Persisted the same way as the flow warning, under "is_boot_receive_push".
			localSettings.bootReceivePush = autoBootReceivePushEnabled;
			if (localSettings.prefsEditor != null) {
				localSettings.prefsEditor.putBoolean("is_boot_receive_push", autoBootReceivePushEnabled);
				localSettings.prefsEditor.commit();
			}
			if (autoBootReceivePushEnabled) {
				autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_on);
			} else {
				autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_off);
			}
			break;
		case R.id.home_dialog_tv :
			OblatixLog.log(new AppUserActionEvent(150018));
			// The stored value is flipped first; updateHomeDialogMode then redraws from storage,
			// not from a field.
			TypedPreference.HOME_DIALOG_MODE.setValue(!TypedPreference.HOME_DIALOG_MODE.getValue());
			updateHomeDialogMode();
			break;
		case R.id.deviceInfo_setting_btn:
			OblatixLog.log(new AppUserActionEvent(150009));
			// Turning device info saving off needs confirmation because ClearDeviceInfoClickListener deletes the
			// stored data; turning it on is immediate.
			if (deviceInfoSettingEnabled) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setMessage(R.string.set_device_info_warn)
						.setPositiveButton(R.string.confirm, new ClearDeviceInfoClickListener(this))
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();

				alertDialog.show();
			} else {
				// Only reached while the flag is false, so this always turns saving on with no
				// dialog and no data change.
				deviceInfoSettingEnabled = !deviceInfoSettingEnabled;
				localSettings.setSaveDevInfo(deviceInfoSettingEnabled);
				deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_on);
			}
			break;

		case R.id.wifi_qr_generate_layout: // wifi二维码生成
			OblatixLog.log(new AppUserActionEvent(150012));
			launchActivity(WiFiQRGenerateActivity.class);
			break;
			
		case R.id.wifi_tester_layout: // wifi工具
			launchActivity(WiFiTesterActivity.class);
			break;
			
		case R.id.data_statistics_layout: // 数据统计
			OblatixLog.log(new AppUserActionEvent(150011));
			launchActivity(DataStatisticsActivity.class);
			break;
		
		case R.id.login_country_layout : // 登录默认国家
			OblatixLog.log(new AppUserActionEvent(150013));
			// Opens the account page with the current area id; the chosen area is shown through
			// the 4100 branch of onActivityResult.
			accountRouterService.openAccountPage(this, false, AreaManager.getAreaId());
			break;
			
		case R.id.generate_qrcode_layout: // 生成二维码
			OblatixLog.log(new AppUserActionEvent(150017));
			QrCodeNavigator.openGenerateQRCode(this);
			break;

		case R.id.hard_decode_switch_imageview: // 硬解码开关
			OblatixLog.log(new AppUserActionEvent(150010));
			// Turning hard decoding on shows a warning toast every time; turning it off is silent.
			if (hardDecodeEnabled) {
				hardDecodeEnabled = false;
			} else {
				CustomToast.showToast(SetActivity.this,R.string.kNotSupportCaptureAndEnlargeAndFisheye, 0);
				hardDecodeEnabled = true;
			}
			updateHardDecodeView();
			HardDecodePreferences.hardDecodeFirst.set(false);
			// The order is redraw, clear the first-use flag, then persist the new value.
			LocalConfigBusiness.getInstance().setHardDecode(hardDecodeEnabled);
			break;
		case R.id.pad_version_button:
			// Toggles from the stored preference instead of a cached field, so the switch cannot
			// drift from storage.
			boolean padVersion = !AppPreferences.padVersion.get();
			AppPreferences.padVersion.set(padVersion);
			mPadVersionButton.setBackgroundResource(padVersion?R.drawable.autologin_on:R.drawable.autologin_off);
			break;
		case R.id.recovery_recent_live_btn:{
			boolean recoveryRecentLive = !AppPreferences.recoveryRecentLive.get();
			AppPreferences.recoveryRecentLive.set(recoveryRecentLive);
			mRecoveryRecentLiveBtn.setBackgroundResource(recoveryRecentLive ? R.drawable.autologin_on : R.drawable.autologin_off);
			break;
		}
		case R.id.zero_channel_btn: {
			boolean zeroChannelEnabled = !TypedPreference.ZERO_CHANNEL.getValue();
			TypedPreference.ZERO_CHANNEL.setValue(zeroChannelEnabled);
			mZeroChannelBtn.setBackgroundResource(TypedPreference.ZERO_CHANNEL.getValue() ? R.drawable.autologin_on
					: R.drawable.autologin_off);
			// Subscribers to this event refresh their channel lists to include or drop the zero
			// channel.
			EventBus.getDefault().post(new RefreshChannelListViewEvent());
			break;
		}
		case R.id.update_download_btn:
			// Turning this on resumes pending device update downloads; turning it off cancels all
			// of them.
			boolean updateEnabled = !TypedPreference.UPDATE_DOWNLOAD.getValue();
			TypedPreference.UPDATE_DOWNLOAD.setValue(updateEnabled);
			if(updateEnabled) {
				mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
				DeviceUpdateManager.getInstance().resumeDownloads();
			}else {
				mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
				DeviceUpdateManager.getInstance().cancelAll();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the home dialog switch from the stored preference; called from onCreate and after
	 * each toggle.
	 */
	private void updateHomeDialogMode() {
		if(TypedPreference.HOME_DIALOG_MODE.getValue()) {
			mHomeDialogTv.setBackgroundResource(R.drawable.autologin_on);
		}else {
			mHomeDialogTv.setBackgroundResource(R.drawable.autologin_off);
		}
	}

	/**
	 * Redraws from hardDecodeEnabled, so that field must be updated first.
	 */
	private void updateHardDecodeView() {
		if (hardDecodeEnabled) {
			mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_off);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A null intent or empty extras leaves the threshold unchanged,
		// and a missing "flow_value" key reads as 0.
		if (requestCode == 0) {
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			flowValue = bundle.getInt("flow_value");
			flowTv.setText(flowValue + "MB");

			localSettings.flowLimit = flowValue;
			if (localSettings.prefsEditor != null) {
				// Stored under "limit_flow", where LocalInfoManager reads the threshold at start.
				localSettings.prefsEditor.putInt("limit_flow", flowValue);
				localSettings.prefsEditor.commit();
			}
		} else if (requestCode == 4100) {
			if (data == null) {
				return;
			}
			Serializable serializable = data.getSerializableExtra("key_current_areaitem");
			if (serializable != null) {
				// The extra is cast to AreaItem for its name; when it is absent the label is
				// cleared to an empty string.
				mLoginCountryTv.setText(((AreaItem) serializable).getName());
			} else {
				mLoginCountryTv.setText("");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the screen, the same as the title bar back button.
		finish();
	}


}
