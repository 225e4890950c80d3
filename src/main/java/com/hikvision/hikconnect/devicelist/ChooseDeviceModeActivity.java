/*
 * Offers the ways to bring a device online (QR code, wired, Wi-Fi) and starts the matching setup
 * screen when one is tapped. The wired and Wi-Fi handlers first record the connection mode in the
 * shared add-device config (1 wired, 0 Wi-Fi). They then branch on the device type cached in
 * onCreate: W2S devices go to their own setup screens, others to the generic screens with this
 * screen's extras forwarded. Intent flags hide the wired option for doorbells and the QR option
 * for DVR/NVR devices.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.device.w2s.others.W2sLinePrepareActivity;
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.hikvision.hikconnect.localmgt.confwifi.WiFiQRGenrateActivity;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.AddDeviceConfig;

public class ChooseDeviceModeActivity extends RootActivity {
    private boolean isDoorbellDevice;
    private boolean isDvrNvr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_choose_mode_activity);
        TitleBar mTitleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        mTitleBar.setTitle(R.string.choose_model);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChooseDeviceModeActivity.this.onBackPressed();
            }
        });
        View scanConnectContainer = findViewById(R.id.scanConnect);
        View lineConnectContainer = findViewById(R.id.lineConnect);
        View wifiConnectContainer = findViewById(R.id.wifiConnect);
        // Read once from the shared config; the click handlers compare against this cached value,
        // not the live config.
        addDeviceType = AddDeviceConfig.getInstance().deviceType;
        isDoorbellDevice = getIntent().getBooleanExtra("is_doorbell_device", false);
        isDvrNvr=getIntent().getBooleanExtra("DVR_NVR",false);
        scanConnectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ChooseDeviceModeActivity.this, WiFiQRGenrateActivity.class);
                // Unlike the other options, only the serial and verify code are passed on, with
                // scan mode 0 and flags marking Wi-Fi as supported and wired network as not.
                intent.putExtra("SerialNo", getIntent().getStringExtra("SerialNo"));
                intent.putExtra("very_code", getIntent().getStringExtra("very_code"));
                intent.putExtra("com.videogo.EXTRA_QRSCAN_MODE", 0);
                intent.putExtra("support_Wifi", true);
                intent.putExtra("support_net_work", false);
                startActivity(intent);
            }
        });
        lineConnectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddDeviceConfig.getInstance().connectMode = 1;
                if (addDeviceType != null && addDeviceType == AddDeviceType.W2S) {
                    launchActivity(W2sLinePrepareActivity.class);
                } else {
                    Intent intent = new Intent(ChooseDeviceModeActivity.this, AutoWifiConnectingActivity.class);
                    // All launch extras are forwarded first, so the flags set after them replace
                    // any extras with the same names.
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("support_Wifi", false);
                    intent.putExtra("support_net_work", true);
                    startActivity(intent);
                }
            }
        });
        wifiConnectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddDeviceConfig.getInstance().connectMode = 0;
                if (addDeviceType != null && addDeviceType == AddDeviceType.W2S) {
                    Intent w2sIntent = new Intent(ChooseDeviceModeActivity.this, W2sWireLessConfigActivity.class);
                    // The W2S wireless screen takes its ID, map IP and verify code from the shared
                    // config rather than this screen's intent.
                    w2sIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", AddDeviceConfig.getInstance().deviceId);
                    w2sIntent.putExtra("com.videogo.QR_SCAN_MAPIP", AddDeviceConfig.getInstance().mapIp);
                    w2sIntent.putExtra("com.videogo.EXTRA_VER_CODE", AddDeviceConfig.getInstance().verifyCode);
                    w2sIntent.putExtra("com.videogo.W2S_CONFIG_TYPE", 0);
                    startActivity(w2sIntent);
                } else {
                    Intent intent = new Intent(ChooseDeviceModeActivity.this, AutoWifiNetConfigActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("support_Wifi", true);
                    intent.putExtra("support_net_work", false);
                    intent.putExtra("is_show_wired_btn", false);
                    startActivity(intent);
                }
            }
        });
        //门铃设备隐藏有线配网
        if (isDoorbellDevice) {
            lineConnectContainer.setVisibility(View.GONE);
        }
        //NVR,DVR隐藏扫码配网
        if (isDvrNvr){
            scanConnectContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onCreate; a null type sends both the wired and Wi-Fi options to the generic screens.
     */
    private AddDeviceType addDeviceType;

}
