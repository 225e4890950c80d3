/*
 * Runs a camera settings screen for one channel of a device. onCreate reads the device serial,
 * channel number (default 1) and camera info from the launching intent, then looks the device up
 * by serial. Only for the W2S model does it show the battery row and fetch the Wi-Fi signal
 * strength, which moves the signal area through loading, result and failure states. onClick
 * handles two taps: the battery row opens the battery manager, and the failure area retries the
 * signal fetch.
 */
package com.hikvision.hikconnect.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.device.w2s.others.BatteryManagerActivity;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;
import unnamed.DeviceRepository;

public class CameraSettingActivity extends BaseActivity implements View.OnClickListener{
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(com.hikvision.hikconnect.R.id.battery_status)
    TextView mBatteryStatus;
    @BindView(com.hikvision.hikconnect.R.id.battery_manager_layout)
    LinearLayout mBatteryManagerLayout;
    @BindView(com.hikvision.hikconnect.R.id.signal_intensity)
    TextView mSignalIntensity;
    @BindView(com.hikvision.hikconnect.R.id.video_mode_loading)
    ProgressBar mSignaLoading;
    @BindView(com.hikvision.hikconnect.R.id.video_mode_fail_layout)
    LinearLayout mSignaFailLayout;

    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    private String deviceId;
    private int channelNo;

    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.camera_setting_activity);
        // Binding must come after setContentView, because the annotated view fields are looked up
        // in the inflated layout and stay null until this call.
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO",1);
        // The lookup can return null for an unknown serial, so both W2S checks test deviceInfo for
        // null before using it.
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        mTitleBar.addBackButton();
        // The intent must carry camera info, because its name is read here without a null check.
        mTitleBar.setTitle(cameraInfo.getCameraName());
        if (deviceInfo != null && deviceInfo.getDeviceModel() == DeviceModel.W2S){
            mBatteryManagerLayout.setVisibility(View.VISIBLE);
            // The text is the remain_power string followed by the level and a percent sign, so a
            // level of 80 ends in "80%".
            String remainPower = getResources().getString(R.string.remain_power)+cameraInfo.batteryLevel+"%";
            mBatteryStatus.setText(remainPower);
            mBatteryManagerLayout.setOnClickListener(this);
        }
        loadSignalIntensity();
    }

    /**
     * Does nothing unless the device is a W2S, so other models keep the visibility set in the
     * layout.
     */
    private void loadSignalIntensity() {
        if (deviceInfo != null && deviceInfo.getDeviceModel() == DeviceModel.W2S){
            // Hides the failure area and value and shows only the spinner while the request is
            // pending. This also resets the area after a failed attempt.
            mSignaFailLayout.setVisibility(View.GONE);
            mSignaLoading.setVisibility(View.VISIBLE);
            mSignalIntensity.setVisibility(View.GONE);
            DeviceRepository.getWifiSign(deviceId,channelNo).asyncRemote(new AsyncListener<Integer, Exception>() {
                @Override
                public final void onResult(Integer integer,From from) {
                    mSignaFailLayout.setVisibility(View.GONE);
                    mSignaLoading.setVisibility(View.GONE);
                    mSignalIntensity.setVisibility(View.VISIBLE);
                    // The value is shown as a percentage, so 72 displays as "72%".
                    mSignalIntensity.setText(integer+"%");
                }

                @Override
                public final void onError(Exception o) {
                    mSignaFailLayout.setVisibility(View.VISIBLE);
                    mSignaLoading.setVisibility(View.GONE);
                    mSignalIntensity.setVisibility(View.GONE);
                    // The click listener is set only after a failure, so a retry is possible only
                    // from the failure state.
                    mSignaFailLayout.setOnClickListener(CameraSettingActivity.this);
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        // Ids other than these two are ignored.
        switch (view.getId()){
            case R.id.battery_manager_layout:
                Intent intent = new Intent(this, BatteryManagerActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID",deviceId);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO",cameraInfo);
                startActivity(intent);
                break;
            case R.id.video_mode_fail_layout:
                loadSignalIntensity();
                break;
         }

    }
}
