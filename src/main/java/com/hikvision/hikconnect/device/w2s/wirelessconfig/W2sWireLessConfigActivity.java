/*
 * Runs the screen that walks the user through joining a device's own Wi-Fi access point and then
 * opening the router's web setup. onCreate reads the intent extras, builds the presenter and has
 * it register a connectivity receiver. From then on the presenter drives the screen through the
 * View2 callbacks: spinner, web setup, retry dialog and moving on to adding a camera.
 * refreshLayout picks one of three layouts. The choice depends on the presenter's route-set flag
 * and on whether a QR-scanned address was passed in. A W2sWifiConfigEvent arriving over EventBus
 * either sets that flag and checks the device or closes the screen.
 */
package com.hikvision.hikconnect.device.w2s.wirelessconfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity;
import com.hikvision.hikconnect.device.w2s.wirelesswebconfig.W2sConfigWebViewActivity;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.W2sWifiConfigEvent;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/device/add/w2s/wireless/config", group = "hcDeviceAdd")
public class W2sWireLessConfigActivity extends BaseActivity implements W2sWireLessConfigContract.View2 {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.w2s_des_iv)
    ImageView mW2sDesIv;
    @BindView(R.id.w2s_add_hint)
    TextView mW2sAddHint;
    @BindView(R.id.wifi_info_layout)
    LinearLayout mWifiInfoLayout;
    @BindView(R.id.main_content_layout)
    LinearLayout mMainContentLayout;
    @BindView(R.id.current_wifi_tv)
    TextView mCurrentWifiTv;
    @BindView(R.id.change_wifi_tv)
    TextView mChangeWifiTv;
    @BindView(R.id.loading_pb)
    ProgressBar mLoadingPb;
    @BindView(R.id.device_info_layout)
    LinearLayout mDeviceInfoLayout;
    @BindView(R.id.wifi_name_et)
    AlwaysMarqueeTextView mWifiNameEt;
    @BindView(R.id.wifi_pwd_et)
    AlwaysMarqueeTextView mWifiPwdEt;
    @BindView(R.id.copy_wifi_pwd_tv)
    TextView mCopyWifiPwdTv;

    private W2sWireLessConfigContract.Present presenter;
    private String verCode;
    private String qrScanMapIp;
    private int configType;
    private Dialog retryDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate so the activity is created in portrait from
        // the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w2s_wireless_config_activity);
        // Binding must come before anything below, because refreshLayout and showCurrentWifi write
        // to the bound views.
        ButterKnife.bind(this);
        // Registration is paired with the guarded unregister in onDestroy; without it the result
        // event from the web setup screen would never reach onEventMainThread.
        EventBus.getDefault().register(this);
        // initData has to run before initPresent, because refreshLayout reads qrScanMapIp and
        // fillWifiInfo reads verCode.
        initData(getIntent());
        initPresent();
    }

    private void initPresent() {
        // The activity is passed as both the view and the Context; the presenter uses that Context
        // for the broadcast receiver, the clipboard and opening Wi-Fi settings.
        presenter = new W2sWireLessConfigPresent(this, this);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The device id is set before refreshLayout because the hint strings and the AP password
        // are built from presenter.getDeviceId().
        presenter.setDeviceId(deviceId);
        refreshLayout();
        mTitleBar.addBackButton();
        // Registered last, so connectivity callbacks only reach a fully built view.
        presenter.registerConnectReceiver();
    }

    /**
     * After the route is set, the success branch returns early with its own title; otherwise a
     * non-empty qrScanMapIp selects the panel that shows the AP name and password.
     */
    private void refreshLayout() {
        showCurrentWifi();
        if (presenter.isRouteSetSuccess()) {
            mWifiInfoLayout.setVisibility(View.GONE);
            mW2sAddHint.setText(getString(R.string.not_connect_net));
            mW2sDesIv.setBackgroundResource(R.drawable.disconnect_wifi);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.c1));
            mDeviceInfoLayout.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            setTopMargin(mW2sDesIv, 80);
            mTitleBar.setTitle(R.string.net_config_complete);
            return;
        }
        if (!TextUtils.isEmpty(qrScanMapIp)) {
            fillWifiInfo();
            setTopMargin(mW2sDesIv, 27);
            mWifiInfoLayout.setVisibility(View.VISIBLE);
            mW2sDesIv.setBackgroundResource(R.drawable.add_w2s_des);
            mDeviceInfoLayout.setBackgroundResource(R.drawable.add_w2s_bg);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mW2sAddHint.setText(getResources().getString(R.string.w2s_add_hint, presenter.getDeviceId()));
        } else {
            mWifiInfoLayout.setVisibility(View.GONE);
            mW2sDesIv.setBackgroundResource(R.drawable.w2s_wifi_des);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.c1));
            mDeviceInfoLayout.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            mW2sAddHint.setText(getResources().getString(R.string.w2s_add_hint2, presenter.getDeviceId()));
            setTopMargin(mW2sDesIv, 0);
        }
        mTitleBar.setTitle(R.string.connect_device_net);
    }

    /**
     * Takes the margin in dp and converts it to pixels; the view's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    private void setTopMargin(View view, int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = Utils.dip2px(this, topMargin);
        view.setLayoutParams(layoutParams);
    }

    private void initData(Intent intent) {
        qrScanMapIp = intent.getStringExtra("com.videogo.QR_SCAN_MAPIP");
        // configType falls back to 0 when the extra is missing; with 0 this screen stays open
        // after showWebConfig launches the web screen.
        configType = intent.getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0);
        verCode = getIntent().getStringExtra("com.videogo.EXTRA_VER_CODE");
    }

    @Override
    public void onResume() {
        // Refreshes the current-network label on every return, for example after the user switches
        // networks in system settings.
        showCurrentWifi();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy so no broadcast calls into a destroyed
        // view.
        presenter.unregisterConnectReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void showLoading() {
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        // Network callbacks can finish after the activity has started finishing; in that case the
        // spinner is left as it is.
        if (isFinishing()) {
            return;
        }
        mLoadingPb.setVisibility(View.GONE);
    }

    @Override
    public final void showWebConfig(String url) {
        mLoadingPb.setVisibility(View.GONE);
        Intent intent = new Intent(this, W2sConfigWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("com.videogo.EXTRA_URL", url);
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", configType);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", presenter.getDeviceId());
        startActivity(intent);
        if (configType != 0) {
            finish();
        }
    }

    @Override
    public final void goToAddCamera() {
        Intent intent = new Intent(this, SmartAddCameraActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void showRetryDialog() {
        if (isFinishing()) {
            return;
        }
        refreshLayout();
        if (retryDialog == null
                || !retryDialog.isShowing()) {
            retryDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.connect_fail_retry)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            }).create();
            retryDialog.show();
        }
    }

    @OnClick({R.id.change_wifi_tv, R.id.copy_wifi_pwd_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_wifi_tv:
                presenter.openWifiSettings();
                break;
            case R.id.copy_wifi_pwd_tv:
                // Copies whatever password text is currently displayed, which is empty when
                // fillWifiInfo did not fill it.
                presenter.copyWifiPassword(mWifiPwdEt.getText().toString());
                break;
            default:
                break;
        }
    }

    private void fillWifiInfo() {
        // Leaves both fields untouched when no QR address is present; the password comes out empty
        // when either the device id or verCode is empty.
        if (!TextUtils.isEmpty(qrScanMapIp)) {
            mWifiNameEt.setText(presenter.getApSsid(qrScanMapIp));
            mWifiPwdEt.setText(presenter.getWifiPassword(presenter.getDeviceId(), verCode));
        }
    }

    @Override
    public final void showCurrentWifi() {
        // The presenter returns an empty string when the phone is not on the expected connection
        // type, and the label is then hidden. The SSID is wrapped in a font tag and parsed with
        // Html.fromHtml so only the network name is coloured.
        if (TextUtils.isEmpty(presenter.getCurrentWifiSsid(this))) {
            mCurrentWifiTv.setVisibility(View.GONE);
        } else {
            mCurrentWifiTv.setVisibility(View.VISIBLE);
            String contentWifi = getResources().getString(R.string.current_wifi) + ":"
                    + "<font color=#91c5fe>" + presenter.getCurrentWifiSsid(this) + "</font>";
            mCurrentWifiTv.setText(Html.fromHtml(contentWifi));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(W2sWifiConfigEvent event) {
        if (event.success) {
            presenter.setRouteSetSuccess();
            presenter.checkDeviceAdded();
        } else {
            finish();
        }
    }
}
