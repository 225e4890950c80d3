/*
 * Shows the screen that follows a failed automatic Wi-Fi configuration and offers ways to try
 * again. onCreate reads the shared AddDeviceConfig singleton to decide which setup links and
 * failure reasons appear. onViewClicked acts on the user's choice, writing values back into that
 * singleton before starting the next screen, so later screens read what this one sets. The caller
 * receives result 1 from the repeat button and 0 from a back press.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.localmgt.confwifi.WiFiQRGenrateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.widget.TextViewDrawable;
import com.videogo.widget.TitleBar;

import unnamed.AddDeviceConfig;

public class AutoWifiConnectFailActivity extends BaseActivity {
    @BindView(R.id.connect_fail_reason1)
    TextViewDrawable mConnectFailReason1;
    @BindView(R.id.connect_fail_reason2)
    TextViewDrawable mConnectFailReason2;
    @BindView(R.id.goback_btn)
    Button mGobackBtn;
    @BindView(R.id.how_to_reset_text_view)
    TextView mHowToResetTv;
    @BindView(R.id.line_connect_tv)
    TextView mLineConnectTv;
    @BindView(R.id.qrcode_wifi_tv)
    TextView mQrcodeWifiTv;
    @BindView(R.id.repeat_btn)
    Button mRepeatBtn;
    @BindView(R.id.titla_bar)
    TitleBar mTitlaBar;

    @Override // com.videogo.app.BaseActivity
    protected void onCreate(Bundle bundle) {
        AddDeviceType addDeviceType;
        super.onCreate(bundle);
        setContentView(R.layout.auto_wifi_fail_activity);
        ButterKnife.bind(this);
        this.mTitlaBar.addBackButton();
        this.mTitlaBar.setTitle(R.string.auto_wifi_title_add_device);
        // Defaults to true, so a null deviceModel is handled as a Wi-Fi-capable device.
        boolean supportWifi = true;
        if (AddDeviceConfig.getInstance().deviceModel != null) {
            supportWifi = AddDeviceConfig.getInstance().deviceModel.getIsSupportWifi();
        }
        if (supportWifi) {
            // configMode 0 labels the link for QR-code setup; any other value labels it for
            // instant configuration.
            if (AddDeviceConfig.getInstance().configMode == 0) {
                this.mQrcodeWifiTv.setText(R.string.arcode_wifi);
            } else {
                this.mQrcodeWifiTv.setText(R.string.instant_config_wifi);
            }
            addDeviceType = AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS;
            // 8 is View.GONE. The wired-connection link is hidden on both branches, so after
            // onCreate it stays hidden in every case.
            this.mLineConnectTv.setVisibility(8);
            if (AddDeviceConfig.getInstance().isFromDoorbell()) {
                this.mQrcodeWifiTv.setVisibility(8);
            }
        } else {
            this.mQrcodeWifiTv.setVisibility(8);
            this.mLineConnectTv.setVisibility(8);
        }
        // When configMode is 1, both failure reasons are hidden and the method returns early;
        // otherwise both are set to 0, View.VISIBLE.
        if (AddDeviceConfig.getInstance().configMode == 1) {
            this.mConnectFailReason1.setVisibility(8);
            this.mConnectFailReason2.setVisibility(8);
            return;
        }
        this.mConnectFailReason1.setVisibility(0);
        this.mConnectFailReason2.setVisibility(0);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    @OnClick({R.id.goback_btn, R.id.how_to_reset_text_view, R.id.line_connect_tv, R.id.qrcode_wifi_tv, R.id.repeat_btn})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.goback_btn:
                // Sets configMode to 1 before leaving for the home screen.
                AddDeviceConfig.getInstance().setConfigMode(1);
                ActivityUtils.openHomeScreen(this, true);
                return;
            case R.id.how_to_reset_text_view:
                openActivity(ResetDeviceInstructionActiviy.class);
                return;
            case R.id.line_connect_tv:
                AddDeviceConfig.getInstance().connectFlag = 1;
                intent = new Intent(this, AutoWifiConnectingActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If AutoWifiConnectingActivity is
                // already in the task, the activities above it, this one included, are closed
                // instead of a second copy being stacked.
                intent.setFlags(67108864);
                startActivity(intent);
                return;
            case R.id.qrcode_wifi_tv:
                // The target depends on state. configMode 0 opens the QR-code generator with scan
                // mode 0. Otherwise, a deviceModel identical to DOORBELL_FIRST_GENERAL_WIRELESS
                // opens the doorbell reset screen, and anything else opens
                // AutoWifiNetConfigActivity.
                if (AddDeviceConfig.getInstance().configMode == 0) {
                    intent = new Intent(this, WiFiQRGenrateActivity.class);
                    intent.putExtra("com.videogo.EXTRA_QRSCAN_MODE", 0);
                } else if (AddDeviceConfig.getInstance().deviceModel == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                    intent = new Intent(this, ResetDoorBellWifiActiviy.class);
                } else {
                    intent = new Intent(this, AutoWifiNetConfigActivity.class);
                }
                startActivity(intent);
                return;
            case R.id.repeat_btn:
                // Returns result 1 to the caller, distinct from the 0 that onBackPressed sets, and
                // then closes this activity.
                setResult(1);
                finish();
                return;
            default:
                return;
        }
    }
}
