/*
 * Shows a menu of device kinds and starts the add flow for the row that was tapped. In onCreate
 * the activity sets itself as the click listener for all five rows, and onClick picks the branch
 * by view id. Three rows open AddDoorbellActivity with a "device_Type" extra of 1, 2 or 3. The
 * manual row stores IP_DOMAIN as the registration mode, both in DevicePreferences and on a new
 * LocalDevice that is handed statically to AddDeiceHomeActivity. The online row opens
 * SADPDeviceListActivity only when Wi-Fi is connected.
 */
package com.elvoro.Laview.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity;
import com.elvoro.Laview.R;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.DevicePreferences;

/**
 * The route path lets ARouter open this screen by that string as well as by class.
 */
@Route(path = "/device/add/AddDeviceByTypeActivity")
public class AddDeviceByTypeActivity extends RootActivity implements View.OnClickListener{

    private TitleBar titleBar;
    /**
     * These rows are bound in onCreate, and their view ids, not these fields, select the branch in
     * onClick.
     */
    private LinearLayout doorbellLayout;
    private LinearLayout wifiLayout;
    private LinearLayout nvrDvrLayout;
    private LinearLayout manualLayout;
    private LinearLayout onlineLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laview_add_device_type_page);
        titleBar = (TitleBar) findViewById(R.id.titla_bar);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.setTitle(R.string.add_device_title);
        // These ids must match the case labels in onClick, because routing compares view ids.
        doorbellLayout = (LinearLayout) findViewById(R.id.doorbell_device);
        wifiLayout = (LinearLayout) findViewById(R.id.wifi_device);
        nvrDvrLayout = (LinearLayout) findViewById(R.id.nvr_dvr_device);
        manualLayout = (LinearLayout) findViewById(R.id.maually_device);
        onlineLayout = (LinearLayout) findViewById(R.id.online_device);
        doorbellLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        nvrDvrLayout.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // An id that matches no case falls through and nothing starts.
        switch (view.getId()) {
            case R.id.doorbell_device:
                intent = new Intent(this, AddDoorbellActivity.class);
                // AddDoorbellActivity reads this value to choose its layout, title, guide video
                // and QR flags: 1 is doorbell, 2 is Wi-Fi camera and 3 is NVR/DVR.
                intent.putExtra("device_Type", 1);
                startActivity(intent);
                break;
            case R.id.wifi_device:
                intent = new Intent(this, AddDoorbellActivity.class);
                intent.putExtra("device_Type", 2);
                startActivity(intent);
                break;
            case R.id.nvr_dvr_device:
                intent = new Intent(this, AddDoorbellActivity.class);
                intent.putExtra("device_Type", 3);
                startActivity(intent);
                break;
            case R.id.maually_device:
                LocalDevice localDevice = new LocalDevice();
                // The mode is saved as the last one used and also set on the device, so the
                // preference and the device both say IP_DOMAIN.
                DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                localDevice.regMode=DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                // The device is passed through a static setter, so it has to be set before the
                // activity that reads it is started.
                AddDeiceHomeActivity.setLocalDevice(localDevice);
                intent=new Intent();
                intent.putExtra("device_action_key", 0);
                intent.setClass(AddDeviceByTypeActivity.this, AddDeiceHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.online_device:
                // The device search runs on the local network, so without Wi-Fi a short toast is
                // shown and no activity starts.
                if (NetStatusUtil.isWifiConnected()) {
                    intent = new Intent(this, SADPDeviceListActivity.class);
                    startActivity(intent);
                }else {
                    // is not wifi
                    CustomToast.showToast(this, R.string.kIsNotLAN, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
