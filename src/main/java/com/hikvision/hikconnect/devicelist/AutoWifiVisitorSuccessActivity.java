/*
 * Shows the final screen after a device is added in visitor mode. It reads the user count,
 * password and device ID from the intent, shows the count on the add button, and posts
 * RefreshChannelListViewEvent so channel lists reload. The add button opens the binding detail
 * screen with the same three values. Skip, the title-bar back button and system back all go to the
 * home screen.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.guest.TerminalBingingDetailActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

@Route(group = "hcDeviceAdd", path = "/device/add/wifi/visitor/success")
public class AutoWifiVisitorSuccessActivity extends RootActivity implements View.OnClickListener {

    /**
     * Filled in by the view binding class when ButterKnife.bind runs in onCreate.
     */
    @BindView(com.hikvision.hikconnect.R.id.add_device_btn)
    Button mAddDeviceBtn;
    private int deviceUserCount;
    private String deviceId;
    private String password;

    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.auto_wifi_visitor_success_activity);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, so the button then shows a count of zero.
        deviceUserCount = intent.getIntExtra("deviceUserCount", 0);
        password = intent.getStringExtra("password");
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        // The count is formatted into the string resource, for example 3 in place of its number
        // placeholder.
        mAddDeviceBtn.setText(String.format(getResources().getString(R.string.hc_terminal_added_amount_hint), deviceUserCount));

        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.add_device_adding_completed);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Posted on every onCreate, including recreation after a configuration change.
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_device_btn) {
            jumpToBindingDetail();
        }
    }

    private void jumpToBindingDetail() {
        Intent intent = new Intent(this, TerminalBingingDetailActivity.class);
        intent.putExtra("deviceUserCount", deviceUserCount);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("password", password);
        // CLEAR_TOP reuses an existing binding detail screen and finishes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The binding class hooks these two ids to this method, with debounced clicks.
     */
    @OnClick({com.hikvision.hikconnect.R.id.add_device_btn, com.hikvision.hikconnect.R.id.skip_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.add_device_btn) {
            jumpToBindingDetail();
        } else if (id == R.id.skip_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The home screen opens before this activity finishes, so back never returns to the add
        // flow.
        ActivityUtils.openHomeScreen(this, true);
        finish();
    }
}
