/*
 * The screen is built in code: a title bar, the current version, a status line and a hidden
 * upgrade button. On create the activity looks up the device and registers on the EventBus. It
 * then either shows a cached task that already holds a package or asks DeviceUpdateManager to
 * check. Later DeviceUpdateEvent posts for the same serial pass through showTask.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceManager2;
import unnamed.DeviceUpdateEvent;
import unnamed.DeviceUpdateManager;
import unnamed.UpgradeTask;

/**
 * Version of one account device: shows the firmware it runs, checks the upgrade service for a
 * newer package and, when there is one, leads to the upgrade screen (NetUpdateActivity), which
 * downloads and installs it. Started from the device settings' version row and the Axiom hub
 * settings, with the device id or serial as EXTRA_DEVICE_ID.
 */
public class UpgradeOneDeviceActivity extends RootActivity {
    /**
     * If the lookup fails, onCreate finishes before any view is built.
     */
    private DeviceInfoEx deviceInfo;
    /**
     * Read from the intent with a default of true; when it is false, the status line leaves out
     * the new version number.
     */
    private boolean showUpgradeVersion;
    private TextView statusText;
    private Button upgradeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        deviceInfo = findDevice(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        showUpgradeVersion = getIntent().getBooleanExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", true);

        int padding = Utils.dip2px(this, 15.0f);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.detail_version);
        titleBar.addBackButton();
        root.addView(titleBar);
        TextView versionText = new TextView(this);
        versionText.setPadding(padding, padding, padding, 0);
        versionText.setText(deviceInfo.getVersion());
        root.addView(versionText);
        statusText = new TextView(this);
        statusText.setPadding(padding, padding, padding, padding);
        statusText.setText(R.string.loading);
        root.addView(statusText);
        upgradeButton = new Button(this);
        upgradeButton.setText(R.string.upgrade);
        upgradeButton.setGravity(Gravity.CENTER);
        upgradeButton.setVisibility(View.GONE);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpgrade();
            }
        });
        root.addView(upgradeButton);
        setContentView(root);

        // Registration happens only after the views exist, since showTask writes to them.
        EventBus.getDefault().register(this);
        // A cached task already in state 5 is shown at once. Any other state, or no task, starts a
        // fresh check whose result comes back as a DeviceUpdateEvent.
        UpgradeTask task = DeviceUpdateManager.getInstance().getState(deviceInfo.getDeviceSerial(), deviceInfo.isRemote());
        if (task != null && task.getState() == 5) {
            showTask(task);
        } else {
            DeviceUpdateManager.getInstance().checkUpdate(deviceInfo);
        }
    }

    /** The settings' version row passes the device id, the Axiom settings the serial. */
    private static DeviceInfoEx findDevice(String id) {
        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(id);
        // The serial lookup runs first. Only when it misses is the full list scanned for a
        // matching device id, and the first match is returned. A null id skips the scan.
        if (device == null && id != null) {
            for (DeviceInfoEx candidate : DeviceManager2.getInstance().getDeviceList()) {
                if (id.equals(candidate.getDeviceId())) {
                    return candidate;
                }
            }
        }
        return device;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        // Events for other serials, or events without a task, are ignored.
        if (deviceInfo != null && deviceInfo.getDeviceSerial() != null
                && deviceInfo.getDeviceSerial().equals(event.deviceSerial) && event.task != null) {
            showTask(event.task);
        }
    }

    /**
     * State 5 holds a package to install; state 2 (the device's version is on the known update
     * list) is checked again in full; state 4 with 1901 means there is no newer package.
     */
    private void showTask(UpgradeTask task) {
        // Example: state 4 with resultCode 1901 shows the newest-version text, while state 4 with
        // any other code shows the failure text; both hide the button.
        switch (task.getState()) {
            case 5:
                // Without packageInfo or its version, the generic upgrade text is shown even when
                // showUpgradeVersion is true.
                String newVersion = task.packageInfo != null ? task.packageInfo.getVersion() : null;
                statusText.setText(showUpgradeVersion && newVersion != null
                        ? getString(R.string.version_update_to) + newVersion : getString(R.string.device_upgrade));
                upgradeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // This starts another check, so a later event carrying the new state comes back
                // here.
                DeviceUpdateManager.getInstance().checkUpdate(deviceInfo);
                break;
            case 4:
                statusText.setText(task.resultCode == 1901 ? R.string.version_newest : R.string.update_fail);
                upgradeButton.setVisibility(View.GONE);
                break;
            default:
                // Any other state keeps the loading text and leaves the button as it was.
                statusText.setText(R.string.loading);
                break;
        }
    }

    private void openUpgrade() {
        Intent intent = new Intent(this, NetUpdateActivity.class);
        // The serial is passed on, whichever identifier came in, with device type 1.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1);
        startActivity(intent);
        // Because this screen finishes here, leaving the upgrade screen does not return to it.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because an early finish in onCreate returns before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
