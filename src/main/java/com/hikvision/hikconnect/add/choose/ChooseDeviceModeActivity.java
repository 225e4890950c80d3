/*
 * Shows a screen offering three ways to connect a device being added (Wi‑Fi setup, wired
 * connection and QR code generation) and starts the matching activity when one is tapped. It reads
 * the device type from the shared AddDeviceDataInstance singleton and two boolean flags from the
 * launching intent. The doorbell flag hides the wired option and the DVR_NVR flag hides the QR
 * option. Only the wired path writes to the singleton, setting its net config type before it
 * starts the next activity.
 */
package com.hikvision.hikconnect.add.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity;
import com.hikvision.hikconnect.add.wificonfig.qrcode.WiFiQRGenerateActivity;
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity;
import com.videogo.app.BaseActivity;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.devicemgt.NetConfigType;
import com.videogo.widget.TitleBar;

import unnamed.AddDeviceDataInstance;
import unnamed.R;

public class ChooseDeviceModeActivity extends BaseActivity {
    private AddDeviceType deviceType;
    private boolean isDoorbellDevice = false;
    private boolean isDvrNvrDevice = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_device_mode_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.choose_model);
        // The title bar's back button goes through onBackClick, which acts like the system back
        // key.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDeviceModeActivity.this.onBackClick(v);
            }
        });
        View lineConnect = findViewById(R.id.lineConnect);
        View wifiConnect = findViewById(R.id.wifiConnect);
        View scanConnect = findViewById(R.id.scanConnect);
        this.deviceType = AddDeviceDataInstance.getInstance().deviceType;
        // An absent extra reads as false, so a plain launch shows all three options.
        this.isDoorbellDevice = getIntent().getBooleanExtra("is_doorbell_device", false);
        this.isDvrNvrDevice = getIntent().getBooleanExtra("DVR_NVR", false);
        wifiConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDeviceModeActivity.this.openWifiConfig(v);
            }
        });
        lineConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDeviceModeActivity.this.openLineConnect(v);
            }
        });
        scanConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDeviceModeActivity.this.openQrGenerate(v);
            }
        });
        // Hiding runs after the listeners are attached; GONE also removes the view from layout, so
        // a hidden option takes no space and can't be tapped.
        if (this.isDoorbellDevice) {
            lineConnect.setVisibility(View.GONE);
        }
        if (this.isDvrNvrDevice) {
            scanConnect.setVisibility(View.GONE);
        }
    }

    private void openWifiConfig(View view) {
        Intent intentWifi = new Intent(this, AutoWifiNetConfigActivity.class);
        // Tells the Wi‑Fi setup screen that Wi‑Fi is supported and that the network option is not.
        intentWifi.putExtra("support_Wifi", true);
        intentWifi.putExtra("support_net_work", false);
        startActivity(intentWifi);
    }

    private void openLineConnect(View view) {
        // Set before starting the activity, so any code that reads the singleton afterwards sees a
        // wired setup.
        AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.LINE_CONNECT;
        Intent intentLine = new Intent(this, WiredConnectConfirmActivity.class);
        // With CLEAR_TOP, an existing WiredConnectConfirmActivity in the task is reused and the
        // activities above it are closed, instead of a second copy being stacked.
        intentLine.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentLine);
    }

    private void openQrGenerate(View view) {
        Intent intentGen = new Intent(this, WiFiQRGenerateActivity.class);
        intentGen.putExtra("key_mode", 0);
        startActivity(intentGen);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }
}
