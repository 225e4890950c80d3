/*
 * Lets the user switch a device between the defence modes shown as at home, out door and asleep,
 * and opens the warning-tone screen when the device supports alarm voice. onCreate looks up the
 * device by serial in DeviceManager2 and the matching camera in CameraManager, draws the current
 * mode, and wires one shared click listener to the four row layouts. A row whose mode differs from
 * the device's stored defence value starts SetDefenceModeTask. That task calls
 * DeviceControl.setDefence in the background, then on the main thread stores the new value on
 * success, redraws the checkboxes and reacts to any error code. onResume rebuilds the alert-mode
 * row each time the screen comes back to the front.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;

public class DeviceDefenceModeActivity extends RootActivity {
    private TitleBar mTitleBar;
    private ViewGroup mAtHomeLayout;
    private CheckBox mAtHomeCheckBox;
    private ViewGroup mOutDoorLayout;
    private CheckBox mOutDoorCheckBox;
    private ViewGroup mAsleepLayout;
    private CheckBox mAsleepCheckBox;
    private ViewGroup mAlertModeLayout;
    private TextView mAlertModeState;
    /**
     * Package-visible and read by both the click listener and the task; the task updates its
     * defence and status values in place.
     */
    DeviceInfoEx deviceInfo;
    /**
     * May be null; SetDefenceModeTask then derives the channel from the device's channel count
     * instead.
     */
    private CameraInfoEx cameraInfo;
    /**
     * Kept in a field so onResume can reattach it to the alert-mode row after the row has been
     * hidden.
     */
    private View.OnClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_mode_setting);
        this.mTitleBar = ((TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar));
        this.mAtHomeLayout = ((ViewGroup) findViewById(R.id.at_home_layout));
        this.mAtHomeCheckBox = ((CheckBox) findViewById(R.id.at_home_checkbox));
        this.mOutDoorLayout = ((ViewGroup) findViewById(R.id.out_door_layout));
        this.mOutDoorCheckBox = ((CheckBox) findViewById(R.id.out_door_checkbox));
        this.mAsleepLayout = ((ViewGroup) findViewById(R.id.asleep_layout));
        this.mAsleepCheckBox = ((CheckBox) findViewById(R.id.asleep_checkbox));
        this.mAlertModeLayout = ((ViewGroup) findViewById(R.id.alert_mode_layout));
        this.mAlertModeState = ((TextView) findViewById(R.id.alert_mode_state));
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        this.deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        if (this.deviceInfo == null) {
            finish();
        }
        this.cameraInfo = CameraManager.getInstance().findCameraBySerial(deviceSerial);
        this.mTitleBar.setTitle(R.string.detail_defend_a1);
        this.mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeviceDefenceModeActivity.this.onBackPressed();
            }
        });
        // Draws the stored mode before any listener exists, so the checkboxes match the device
        // when the screen first shows.
        refreshDefenceMode();
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Starts at 0, so the asleep row, which has no case of its own, requests defence
                // 0.
                int selectDefenceType = 0;
                switch (v.getId()) {
                    case R.id.alert_mode_layout:
                        // The alert-mode row opens the tone screen with the device serial and
                        // returns without touching defence.
                        Intent intent = new Intent(DeviceDefenceModeActivity.this, DeviceDefenceWarningToneActivity.class);
                        intent.putExtra("serialno", DeviceDefenceModeActivity.this.deviceInfo.getDeviceSerial());
                        DeviceDefenceModeActivity.this.startActivity(intent);
                        DeviceDefenceModeActivity.this.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        return;
                    case R.id.at_home_layout:
                        selectDefenceType = 8;
                        break;
                    case R.id.out_door_layout:
                        selectDefenceType = 16;
                        break;
                }
                // Tapping the row of the mode already stored does nothing. The second parameter is
                // the tone type: 1 for at home or out door, 0 for asleep. For example, tapping out
                // door while defence is 8 runs the task with {16, 1}.
                if (selectDefenceType != DeviceDefenceModeActivity.this.deviceInfo.getDefence()) {
                    new SetDefenceModeTask().execute(new Integer[]{selectDefenceType, selectDefenceType != 0 ? Integer.valueOf(1) : Integer.valueOf(0)});
                }
            }
        };
        this.mAlertModeLayout.setOnClickListener(this.clickListener);
        this.mAtHomeLayout.setOnClickListener(this.clickListener);
        this.mOutDoorLayout.setOnClickListener(this.clickListener);
        this.mAsleepLayout.setOnClickListener(this.clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The row is shown only when the support value is exactly 1. Alarm sound mode 0 shows the
        // short tone text, 1 the long one, and any other value the silent one. Otherwise the row
        // is hidden and its listener removed, overriding the one set in onCreate.
        if (this.deviceInfo.getSupportValue("support_alarm_voice") == 1) {
            if (this.deviceInfo.getAlarmSoundMode() == 0) {
                this.mAlertModeState.setText(R.string.short_warningtone);
            } else if (this.deviceInfo.getAlarmSoundMode() == 1) {
                this.mAlertModeState.setText(R.string.long_warningtone);
            } else {
                this.mAlertModeState.setText(R.string.silent_warningtone);
            }
            this.mAlertModeLayout.setOnClickListener(this.clickListener);
            this.mAlertModeLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.mAlertModeLayout.setOnClickListener(null);
        this.mAlertModeLayout.setVisibility(View.GONE);
    }

    /**
     * Skips drawing when no device was found.
     */
    private void refreshDefenceMode() {
        if (this.deviceInfo != null) {
            showDefence(this.deviceInfo.getDefence());
        }
    }

    /**
     * A defence value of 8 checks at home, 16 checks out door, and every other value, including 0, checks asleep.
     */
    private void showDefence(int defence) {
        switch (defence) {
            case 8:
                this.mAtHomeCheckBox.setChecked(true);
                this.mOutDoorCheckBox.setChecked(false);
                this.mAsleepCheckBox.setChecked(false);
                return;
            case 16:
                this.mAtHomeCheckBox.setChecked(false);
                this.mOutDoorCheckBox.setChecked(true);
                this.mAsleepCheckBox.setChecked(false);
                return;
            default:
                this.mAtHomeCheckBox.setChecked(false);
                this.mOutDoorCheckBox.setChecked(false);
                this.mAsleepCheckBox.setChecked(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade_down exit animation whenever this activity is finished.
        overridePendingTransition(0, R.anim.fade_down);
    }

    /**
     * Each instance makes one setDefence call. defenceType and toneType are kept after the
     * background step so onPostExecute can pick messages and build a forced retry.
     */
    final class SetDefenceModeTask extends HikAsyncTask {
        int defenceType;
        private Dialog progressDialog;
        private int errorCode = 0;
        private int toneType;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(DeviceDefenceModeActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        private Boolean setDefenceMode(Integer... params) {
            this.defenceType = params[0].intValue();
            this.toneType = params[1].intValue();
            // Without a network the call is not attempted and 99991 is recorded; onPostExecute
            // then shows its network-failure messages.
            if (!ConnectionDetector.isNetworkAvailable(DeviceDefenceModeActivity.this)) {
                this.errorCode = 99991;
                return Boolean.valueOf(false);
            }
            try {
                // The channel is the camera's channel number if a camera was found. Otherwise it
                // is 1 for a device with at most one channel and 0 for more; for example, 4
                // channels gives 0. For the mode name, a requested 0 sends the name of the
                // currently stored mode, so from defence 8 it sends AtHome, together with toneType
                // 0.
                DeviceControl.getInstance().setDefence(DeviceDefenceModeActivity.this.deviceInfo.getDeviceSerial(), DeviceDefenceModeActivity.this.cameraInfo == null ? (DeviceDefenceModeActivity.this.deviceInfo.getChannelCount() <= 1 ? 1 : 0) : DeviceDefenceModeActivity.this.cameraInfo.getChannelNo(), this.defenceType == 0 ? getModeName(DeviceDefenceModeActivity.this.deviceInfo.getDefence()) : getModeName(this.defenceType), this.toneType);
                return Boolean.valueOf(true);
            } catch (CASClientSDKException e) {
                this.errorCode = e.getErrorCode();
            } catch (InnerException localInnerException) {
                this.errorCode = localInnerException.getErrorCode();
            }
            // Reached only after a caught CAS or inner exception, whose error code has been kept.
            return Boolean.valueOf(false);
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            return setDefenceMode((Integer[]) objects);
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean b = (Boolean) result;
            super.onPostExecute(b);
            this.progressDialog.dismiss();
            // Only a successful call changes the stored defence. The redraw then shows the new
            // mode, or the old one again after a failure.
            if (b.booleanValue()) {
                DeviceDefenceModeActivity.this.deviceInfo.setDefence(this.defenceType);
            }
            DeviceDefenceModeActivity.this.refreshDefenceMode();
            if (this.errorCode != 0) {
                switch (this.errorCode) {
                    // These codes pick a message by the mode that was requested: 8 gives the
                    // at-home text, 16 the out-door text, and anything else the close text.
                    case 99991:
                    case 380203:
                    case 380204:
                    case 380209:
                    case 380212:
                    case 380213:
                        if (this.defenceType == 8) {
                            DeviceDefenceModeActivity.this.showToastResource(R.string.alarm_open_athome_fail_network);
                            break;
                        } else if (this.defenceType == 16) {
                            DeviceDefenceModeActivity.this.showToastResource(R.string.alarm_open_outdoor_fail_network);
                            break;
                        } else {
                            DeviceDefenceModeActivity.this.showToastResource(R.string.alarm_close_fail_network);
                            break;
                        }
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceDefenceModeActivity.this);
                        break;
                    // The same codes give different texts depending on whether the device
                    // currently reports itself online.
                    case 380123:
                    case 380125:
                        if (DeviceDefenceModeActivity.this.deviceInfo.isOnline()) {
                            DeviceDefenceModeActivity.this.showToast(DeviceDefenceModeActivity.this.getText(R.string.connect_fail));
                        } else {
                            DeviceDefenceModeActivity.this.showToast(DeviceDefenceModeActivity.this.getText(R.string.camera_not_online));
                        }
                        break;
                    case 380128:
                        ActivityUtils.startHardwareSignatureVerify((Context) DeviceDefenceModeActivity.this);
                        break;
                    case 380134:
                        // Ask whether to retry with the forced flag (3)
                        if (this.defenceType != 0 && this.toneType != 3) {
                            new AlertDialog.Builder(DeviceDefenceModeActivity.this)
                                    .setTitle(R.string.defend_mode_force_title)
                                    .setMessage(R.string.defend_mode_force_ask)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The retry repeats the requested mode with tone type 3 in a
                                    // new task, since each task instance runs once.
                                    new SetDefenceModeTask().execute(new Integer[]{Integer.valueOf(SetDefenceModeTask.this.defenceType), Integer.valueOf(3)});
                                }
                            }).show();
                        }
                        break;
                    case 380121:
                        // Sets the status on this DeviceInfoEx to 0, then redraws and reports the
                        // camera as not online.
                        DeviceDefenceModeActivity.this.deviceInfo.setStatus(0);
                        DeviceDefenceModeActivity.this.refreshDefenceMode();
                        DeviceDefenceModeActivity.this.showToast(DeviceDefenceModeActivity.this.getText(R.string.camera_not_online));
                        break;
                    case 380131:
                        DeviceDefenceModeActivity.this.showToast(DeviceDefenceModeActivity.this.getText(R.string.defence_type_unsupported));
                        break;
                    // Any code not listed shows the generic error text with the code in
                    // parentheses, for example the unknow_error text followed by (380999).
                    default:
                        DeviceDefenceModeActivity.this.showToast(DeviceDefenceModeActivity.this.getText(R.string.unknow_error) + " (" + this.errorCode + ")");
                }
            }
            // Each requested mode value passes its own number to logDefenceMode along with the
            // final error code: 20 for 0, 18 for 8 and 19 for 16. Any other mode value passes
            // nothing.
            switch (this.defenceType) {
                case 0:
                    logDefenceMode(DeviceDefenceModeActivity.this.deviceInfo, 20, this.errorCode);
                    break;
                case 8:
                    logDefenceMode(DeviceDefenceModeActivity.this.deviceInfo, 18, this.errorCode);
                    break;
                case 16:
                    logDefenceMode(DeviceDefenceModeActivity.this.deviceInfo, 19, this.errorCode);
            }
        }

        private void logDefenceMode(final DeviceInfoEx deviceInfo, final int dvrOpType, final int errorCode) {
            new Thread() {
                @Override
                public final void run() {
                    DeviceControl.getInstance();
                }
            }.start();
        }

        /**
         * Maps 8 to AtHome; 16 and every other value give OutDoor.
         */
        private String getModeName(int defenceType) {
            switch (defenceType) {
                case 8:
                    return "AtHome";
                case 16:
                    return "OutDoor";
                default:
                    return "OutDoor";
            }
        }
    }
}
