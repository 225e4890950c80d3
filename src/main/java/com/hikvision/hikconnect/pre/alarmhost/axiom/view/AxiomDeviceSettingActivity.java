/*
 * Shows and edits the settings of the alarm hub whose serial is held in AlarmHostCache, forcing
 * portrait. It looks the device up in DeviceManager2 and passes it to an
 * AxiomDeviceSettingPresenter. The activity is the view side of DeviceSettingContract: its show
 * and hide methods fill the battery, network, time zone, language and version rows, switch to a
 * load-fail panel or open dialogs. Every click goes to the presenter by view id. Online state and
 * support values decide which groups start visible, a RefreshAxiomDeviceSetting event rebuilds the
 * screen, and a successful delete closes the hub main screens.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.hikvision.hikconnect.util.StringUtils;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.devicemgt.NetConfigPurpose;
import com.videogo.devicemgt.NetConfigType;
import com.videogo.eventbus.RefreshAxiomDeviceSetting;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.constant.InternetStatus;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.AddDeviceDataInstance;
import unnamed.AlarmHostCache;
import unnamed.DeviceManager2;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/device/axiomSettingActivity")
public class AxiomDeviceSettingActivity extends BaseActivity
        implements View.OnClickListener, DeviceSettingContract.DeviceSettingView {

    /**
     * Read from AlarmHostCache in onCreate. It is shown under the name when the two differ, and
     * copied into the network reconfiguration data.
     */
    private String deviceSerial;
    /**
     * Null when the serial is not found in DeviceManager2; onCreate then shows a toast and
     * finishes instead of filling the rows.
     */
    private DeviceInfoEx deviceInfo;
    private AxiomDeviceSettingPresenter presenter;
    /**
     * Each dialog is built on its first show and reused afterwards, so its message and buttons are
     * fixed at that point.
     */
    private AlertDialog deleteDialog;
    private AlertDialog reconfigDialog;
    private AlertDialog upgradingDialog;

    @BindView(com.elvoro.Laview.R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.device_info_layout) LinearLayout mLyDevice;
    @BindView(R.id.device_type_sn) TextView mTvSeq;
    @BindView(R.id.device_name) TextView mTvDeviceName;
    @BindView(R.id.ly_card) LinearLayout mLyCard;
    @BindView(R.id.tv_battery) TextView mTvBattery;
    @BindView(R.id.tv_ethernet) TextView mTvEthernet;
    @BindView(R.id.tv_wifi) TextView mTvWifi;
    @BindView(R.id.tv_mobile) TextView mTvMobile;
    @BindView(R.id.tv_data) TextView mTvData;
    @BindView(R.id.ly_delete) LinearLayout mLyDelete;
    @BindView(R.id.offline_prompt) TextView mTvOffline;
    @BindView(R.id.gl_card) GroupLayout mGlCard;
    @BindView(R.id.tv_card_tip) TextView mTvCardTip;
    @BindView(R.id.gl_comm) GroupLayout mGlComm;
    @BindView(R.id.ly_ap_config_content) GroupLayout mGlApConfig;
    @BindView(R.id.tv_ap_config) TextView mTvApConfig;
    @BindView(R.id.gl_version) GroupLayout mGlVersion;
    @BindView(R.id.version_layout) LinearLayout mLyVersion;
    @BindView(R.id.version) TextView mVersionView;
    @BindView(R.id.version_newest) View mVersionNewestView;
    @BindView(R.id.version_notice) View mVersionNoticeView;
    @BindView(R.id.version_arrow) View mVersionArrowView;
    @BindView(R.id.chanel_update_info_loading) ProgressBar mChanelUpdateInfoLoading;
    @BindView(R.id.timeZoneMainLly) LinearLayout mLyTimeContent;
    @BindView(R.id.timeZoneLly) LinearLayout mLyZone;
    @BindView(R.id.timeZone) TextView mTvZone;
    @BindView(R.id.daylightSavingLly) LinearLayout mLyDaylight;
    @BindView(R.id.daylightSavingBtn) Button mBtnDaylight;
    @BindView(R.id.deviceTimePatternLly) LinearLayout mLyTimePattern;
    @BindView(R.id.deviceTimePattern) TextView mTvPattern;
    @BindView(R.id.ly_language) GroupLayout mLyLanguage;
    @BindView(R.id.tv_language) TextView mTvLanguage;
    @BindView(R.id.rly_loading_fail) RelativeLayout mRlyFail;
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv) TextView mTvLoadingFail;
    @BindView(R.id.sv_content) ScrollView mSview;
    @BindView(R.id.language_retry_progressbar) ProgressBar mLanguageProgressBar;
    @BindView(R.id.tv_language_retry) TextView mTvLanguageRetry;

    @Override public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_device_setting);
        ButterKnife.bind(this);
        // The serial comes from the shared cache, not from the Intent, so the bare Intent built in
        // onRefreshDevice still reopens the same device.
        deviceSerial = AlarmHostCache.getInstance().currentSerial;
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);

        // The presenter is built before the null check, so it exists for the refresh() call below
        // even when the device is missing.
        presenter = new AxiomDeviceSettingPresenter(this, this, deviceInfo);

        // 设备相关信息
        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton();
        if (deviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            finish();
        } else {
            mTvDeviceName.setText(deviceInfo.getName());
            // When the device name is still the serial, the serial line is hidden so the same text
            // does not appear twice.
            if (TextUtils.equals(deviceSerial, deviceInfo.getName())) {
                mTvSeq.setVisibility(View.GONE);
            } else {
                mTvSeq.setVisibility(View.VISIBLE);
                mTvSeq.setText(deviceSerial);
            }
            // The AP config row shows only when support_ap_mode is exactly 2; any other value
            // hides it, online or not.
            mGlApConfig.setVisibility((deviceInfo.getSupportValue("support_ap_mode") == 2) ? View.VISIBLE : View.GONE);
            // 如果是离线
            if (!deviceInfo.isOnline()) {
                // Offline case: the card, communication, version, time and language groups are
                // hidden and the offline prompt is shown. The AP config row keeps the visibility
                // set above.
                mTvCardTip.setVisibility(View.GONE);
                mGlCard.setVisibility(View.GONE);
                mGlComm.setVisibility(View.GONE);
                mGlVersion.setVisibility(View.GONE);
                mTvOffline.setVisibility(View.VISIBLE);
                mLyTimeContent.setVisibility(View.GONE);
                mTvApConfig.setText(R.string.config_network);
                mLyLanguage.setVisibility(View.GONE);
            } else {
                mGlComm.setVisibility(View.VISIBLE);
                mGlVersion.setVisibility(View.VISIBLE);
                mTvOffline.setVisibility(View.GONE);
                mTvApConfig.setText(R.string.config_network);
                // Time settings show only when support_timezone is exactly 1.
                mLyTimeContent.setVisibility(deviceInfo.getSupportValue("support_timezone") == 1 ? View.VISIBLE : View.GONE);
                mLyLanguage.setVisibility(View.VISIBLE);
            }
            // All clickable rows share this activity as listener; onClick passes only the view id
            // on to presenter.onClick.
            mLyCard.setOnClickListener(this);
            mLyDevice.setOnClickListener(this);
            mLyDelete.setOnClickListener(this);
            mLyZone.setOnClickListener(this);
            mBtnDaylight.setOnClickListener(this);
            mGlApConfig.setOnClickListener(this);
            mLyLanguage.setOnClickListener(this);
            mLyTimePattern.setOnClickListener(this);
            mTvLoadingFail.setOnClickListener(this);
            mTvLanguageRetry.setOnClickListener(this);
            // showVersion runs only on this branch because it reads deviceInfo, which is non-null
            // here.
            showVersion();
        }
        // 刷新数据
        presenter.refresh();
        // Registered after the first refresh request; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the screen by starting a new instance with CLEAR_TOP and finishing this one. The
     * new instance rereads the serial and the device from the caches, so it shows current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevice(RefreshAxiomDeviceSetting event) {
        Intent intent = new Intent(this, AxiomDeviceSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * With a pending upgrade the version text is cleared, the notice and arrow are shown, and the
     * row becomes clickable. Otherwise the current version is shown and the row's listener is
     * removed. The newest mark appears only when getUpgradeStatus() returns 0.
     */
    @Override public final void showVersion() {
        mGlVersion.setVisibility(View.VISIBLE);
        mChanelUpdateInfoLoading.setVisibility(View.GONE);
        if (deviceInfo.hasUpgrade()) {
            mVersionView.setText("");
            mVersionNewestView.setVisibility(View.GONE);
            mVersionNoticeView.setVisibility(View.VISIBLE);
            mVersionArrowView.setVisibility(View.VISIBLE);
            mGlVersion.setOnClickListener(this);
        } else {
            mVersionView.setText(deviceInfo.getVersion());
            mVersionNoticeView.setVisibility(View.GONE);
            mVersionArrowView.setVisibility(View.GONE);
            mGlVersion.setOnClickListener(null);
            if (deviceInfo.getUpgradeStatus() == 0) {
                // 已经是最新版本
                mVersionNewestView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swaps the whole scroll content for the load-fail panel; hideLoadFail below swaps them back.
     */
    @Override public final void showLoadFail() {
        mRlyFail.setVisibility(View.VISIBLE);
        mSview.setVisibility(View.GONE);
    }

    @Override public final void hideLoadFail() {
        mRlyFail.setVisibility(View.GONE);
        mSview.setVisibility(View.VISIBLE);
    }

    /**
     * The language row has three exclusive states: retry text, progress bar, or the name from
     * showLanguage. Each of these methods shows one state and hides the other two.
     */
    @Override public final void showLanguageRetry() {
        mTvLanguageRetry.setVisibility(View.VISIBLE);
        mLanguageProgressBar.setVisibility(View.GONE);
        mTvLanguage.setVisibility(View.GONE);
    }

    @Override public final void showLanguageLoading() {
        mTvLanguageRetry.setVisibility(View.GONE);
        mLanguageProgressBar.setVisibility(View.VISIBLE);
        mTvLanguage.setVisibility(View.GONE);
    }

    @Override public final void showDeviceName(String name) {
        mTvDeviceName.setText(name);
    }

    /**
     * For example, 85 is shown as "85%".
     */
    @Override public final void showBattery(int battery) {
        mTvBattery.setText(battery + "%");
    }

    /**
     * Each link state is mapped through InternetStatus.getIntentStatus. Only NORMAL shows a signal
     * icon; any other state shows its status text with no icon.
     */
    @Override public final void showNetworkStatus(CommuniStatusResp communicationStatus) {
        // 有线网
        InternetStatus resID = InternetStatus.getIntentStatus(communicationStatus.wired);
        mTvEthernet.setText(resID.getResId());
        // WIFI网络状态
        InternetStatus wifiStatus = InternetStatus.getIntentStatus(communicationStatus.wifi);
        // Wi-Fi levels: 4 or more gives wifi_5, 3 gives wifi_34, 2 gives wifi_2, and anything
        // else, including 0 or negative, gives wifi_1.
        if (wifiStatus == InternetStatus.NORMAL) {
            // The text is cleared so only the right-hand signal drawable shows.
            mTvWifi.setText("");
            int wifiSignal;
            if (communicationStatus.wifiSignal >= 4) {
                wifiSignal = R.drawable.wifi_5;
            } else if (communicationStatus.wifiSignal == 3) {
                wifiSignal = R.drawable.wifi_34;
            } else if (communicationStatus.wifiSignal == 2) {
                wifiSignal = R.drawable.wifi_2;
            } else {
                wifiSignal = R.drawable.wifi_1;
            }
            mTvWifi.setCompoundDrawablesWithIntrinsicBounds(0, 0, wifiSignal, 0);
        } else {
            // The icon is removed before the status text is set, so no signal icon from an earlier
            // update stays next to the text.
            mTvWifi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvWifi.setText(wifiStatus.getResId());
        }

        // 移动网
        InternetStatus mobileStatus = InternetStatus.getIntentStatus(communicationStatus.mobile);
        if (mobileStatus == InternetStatus.NORMAL) {
            mTvMobile.setText("");
            int mobileSignal;
            // The mobile mapping differs from Wi-Fi: only exactly 5 gives signal_5, 3 or 4 give
            // signal_34, 2 gives signal_2, and any other value, including 6, falls to signal_1.
            if (communicationStatus.mobileSignal == 5) {
                mobileSignal = R.drawable.signal_5;
            } else if (communicationStatus.mobileSignal == 3
                || communicationStatus.mobileSignal == 4) {
                mobileSignal = R.drawable.signal_34;
            } else if (communicationStatus.mobileSignal == 2) {
                mobileSignal = R.drawable.signal_2;
            } else {
                mobileSignal = R.drawable.signal_1;
            }
            mTvMobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, mobileSignal, 0);
        } else {
            mTvMobile.setText(mobileStatus.getResId());
            mTvMobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 剩余流量
        mTvData.setText(StringUtils.formatFlow(this, communicationStatus.flow));
    }

    /**
     * With null time zone data the zone and daylight rows keep their earlier content, but the time
     * pattern is still refreshed from deviceInfo.timeFormat.
     */
    @Override public final void showTimeZone(TimeZoneData timeZoneData, int daylightSaving) {
        if (timeZoneData != null) {
            // 设备时区
            mTvZone.setText(timeZoneData.getTzValue());
            // 夏令时
            mLyDaylight.setVisibility(timeZoneData.isEnableSum() ? View.VISIBLE : View.GONE);
            // The toggle looks on only for daylightSaving 1; any other value, such as 0 or 2,
            // shows it as off.
            if (daylightSaving == 1) {
                mBtnDaylight.setBackgroundResource(R.drawable.autologin_on);
            } else {
                mBtnDaylight.setBackgroundResource(R.drawable.autologin_off);
            }
        }
        mTvPattern.setText(TimeFormatPicker.getPatternText(deviceInfo.timeFormat));
    }

    @Override public final void showSettingFailure(int remaining) {
        showToastWithCount(R.string.settings_failure, remaining);
    }

    /**
     * After a delete, the channel list is told to reload. The hub main screens are
     * then closed so none still shows the removed device.
     */
    @Override public final void onDeleteSuccess() {
        showToastResource(R.string.detail_del_device_success);
        EventBus.getDefault()
            .post(
                new RefreshChannelListViewEvent());
        ActivityStack.getInstance().finishActivitiesOfClass(AxiomHubMainActivity.class);
        finish();
    }

    /**
     * Confirming calls presenter.onDeleteDevice(); the cancel button only dismisses the dialog.
     */
    @Override public final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this).setMessage(
                R.string.detail_del_device_btn_tip).setPositiveButton(R.string.confirm
                , new DialogInterface.OnClickListener() {
                    @Override public final void onClick(DialogInterface dialog, int which) {
                        presenter.onDeleteDevice();
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        }
        deleteDialog.show();
    }

    /**
     * Reveals the card group and tip that onCreate hides for offline devices.
     */
    @Override public final void showCardTip() {
        mGlCard.setVisibility(View.VISIBLE);
        mTvCardTip.setVisibility(View.VISIBLE);
    }

    @Override public final void showReconfigDialog() {
        if (reconfigDialog == null) {
            reconfigDialog =
                new AlertDialog.Builder(this).setMessage(R.string.reconfig_device_net_tips)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override public final void onClick(DialogInterface dialog, int which) {
                            // The reconfiguration purpose, hub type, AP mode, this serial and the
                            // device's Wi-Fi name are put into the shared AddDeviceDataInstance
                            // before routing, so they are in place when the AP Wi-Fi page opens.
                            AddDeviceDataInstance.getInstance().netConfigPurpose = NetConfigPurpose.RECONFIG_NETWORK;
                            AddDeviceDataInstance.getInstance().deviceType = AddDeviceType.AXIOM_HUB;
                            AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.AP_MODE;
                            AddDeviceDataInstance.getInstance().deviceSerial = deviceSerial;
                            AddDeviceDataInstance.getInstance().intentedWifi = deviceInfo.getWifiName();
                            ARouter.getInstance().build("/addModule/device/ap/open/wifi")
                                    .navigation();
                        }
                    })
                    .create();
        }
        reconfigDialog.show();
    }

    @Override public final void showLanguage(String languageName) {
        mTvLanguage.setText(languageName);
        mTvLanguage.setVisibility(View.VISIBLE);
        mLanguageProgressBar.setVisibility(View.GONE);
        mTvLanguageRetry.setVisibility(View.GONE);
    }

    /**
     * Info-only dialog: its single button just dismisses it.
     */
    @Override public final void showUpgradingDialog() {
        if (upgradingDialog == null) {
            upgradingDialog =
                new AlertDialog.Builder(this).setMessage(R.string.upgrading_tip)
                    .setPositiveButton(R.string.confirm, null)
                    .create();
        }
        upgradingDialog.show();
    }


    /**
     * Every listener set in onCreate and showVersion lands here; only the id reaches the
     * presenter.
     */
    @Override public void onClick(View view) {
        presenter.onClick(view.getId());
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then every result is passed on to the presenter
        // unchanged.
        presenter.onActivityResponse(requestCode, resultCode, data);
    }
}
