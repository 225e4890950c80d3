/*
 * Lets the user switch each of a detector's three guard modes (home, outdoor and sleep) on or off,
 * with one remote call per change. onCreate reads the detector record from the launching intent
 * and looks up its parent device. From that device's comma-separated
 * "support_modify_detectorguard" string it derives which modes may be edited: editable modes get a
 * button and the rest show a read-only label. A button click starts a GuardSettingTask, which
 * sends the new mode state in the background and, only on success, writes it into both the shared
 * detector record and the button; finish hands that record back to the caller as the result.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;

/**
 * The three CheckTextButtons and the three support flags are written in onCreate and then read by
 * the click listener and by GuardSettingTask on the UI thread.
 */
public class DetectorGuardSettingActivity extends RootActivity {
    public static final String TAG = "DetectorGuardSettingActivity";
    private TitleBar titleBar;
    private DeviceControl detectorManager;
    /**
     * 布撤防家居模式
     **/
    CheckTextButton homeModeButton;
    private TextView homeModeState;
    /**
     * 布撤防室外模式
     **/
    CheckTextButton outdoorModeButton;
    private TextView outdoorModeState;
    /**
     * 布撤防夜间模式
     **/
    CheckTextButton sleepModeButton;
    private TextView sleepModeState;
    /**
     * Support flags default to false and stay false unless the device's support string yields a
     * matching bit, so a missing device or an unmapped detector type leaves every mode read-only.
     */
    private boolean homeSupported;
    private boolean outdoorSupported;
    private boolean sleepSupported;
    private TextView promptView;

    /**
     * Parcelled detector record taken from the intent; it is mutated after each successful change
     * and returned in finish, so the caller sees the new guard flags.
     */
    private PeripheralInfo detectorInfo;
    private DeviceInfoEx deviceInfo;
    private DetectorType detectorType;

    /**
     * Runs one mode change: params are (mode, state), where mode 0, 1 and 2 select home, outdoor
     * and sleep as mapped in onPostExecute, and state 1 enables while 0 disables. A new instance
     * is created for every request.
     */
    private class GuardSettingTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int guardType;
        private int guardState;
        /**
         * Stays 0 on success; it is set only from the caught exception so onPostExecute can pick
         * an error message.
         */
        private int errorCode = 0;

        /**
         * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, which
         * keeps the user from starting a second change while one is in flight.
         */
        private Dialog progressDialog;

        /**
         * Stores both arguments in fields before the network call, so onPostExecute still knows
         * which mode and state were requested even when the call throws.
         */
        @Override
        public final Boolean doInBackground(Integer... params) {
            try {
                guardType = params[0];
                guardState = params[1];
                // Blocking request addressed by device serial and detector id; a
                // VideoGoNetSDKException becomes a false result with its error code kept.
                DeviceControl.configDetectorMode(detectorInfo.deviceSerial, detectorInfo.detectorId, params[0], params[1]);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        /**
         * Runs on the UI thread after the request; a button's checked state changes only here, so
         * a failed request leaves the screen showing the old state.
         */
        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                if (guardState == 1) {
                    showToastResource(R.string.alarm_setted_success);
                } else {
                    showToastResource(R.string.alarm_setted_close_success);
                }
                // For example, a successful execute(1, 0) clears outdoorGuard and unchecks
                // outdoorModeButton; a mode value outside 0..2 changes nothing beyond the toast.
                switch (guardType) {
                    case 0:
                        detectorInfo.homeGuard = guardState == 1;
                        homeModeButton.setChecked(guardState == 1);
                        break;
                    case 1:
                        detectorInfo.outdoorGuard = guardState == 1;
                        outdoorModeButton.setChecked(guardState == 1);
                        break;
                    case 2:
                        detectorInfo.sleepGuard = guardState == 1;
                        sleepModeButton.setChecked(guardState == 1);
                        break;
                    default:
                        break;
                }
            } else {
                // Three error codes get their own handling: one starts hardware signature
                // verification, one passes the activity to the session check that may lead to
                // login, and one shows a network message matching enable or disable. Every other
                // code gets the generic failure message for the requested direction.
                switch (errorCode) {
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) DetectorGuardSettingActivity.this);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(DetectorGuardSettingActivity.this);
                        break;
                    case 99991:
                        if (guardState == 1) {
                            showToastResource(R.string.enable_fause_network);
                        } else {
                            showToastResource(R.string.disable_fause_network);
                        }
                        break;
                    default:
                        // 默认提示
                        if (guardState == 1) {
                            showToastResource(R.string.enable_fause_exception);
                        } else {
                            showToastResource(R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }

        /**
         * Shows the blocking loading dialog before the background work starts.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DetectorGuardSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_guard_setting_page);
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        promptView = (TextView) findViewById(R.id.prompt);

        homeModeButton = (CheckTextButton) findViewById(R.id.home_mode_button);
        homeModeState = (TextView) findViewById(R.id.home_mode_state);

        outdoorModeButton = (CheckTextButton) findViewById(R.id.outdoor_mode_button);
        outdoorModeState = (TextView) findViewById(R.id.outdoor_mode_state);

        sleepModeButton = (CheckTextButton) findViewById(R.id.sleep_mode_button);
        sleepModeState = (TextView) findViewById(R.id.sleep_mode_state);

        DeviceManager2 deviceManager = DeviceManager2.getInstance();
        detectorManager = DeviceControl.getInstance();

        // The detector record is read from the intent and used right away for its type and serial.
        detectorInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
        detectorType = DetectorType.getDetectorType(detectorInfo.type);

        // With an empty serial no device is looked up, so deviceInfo stays null, the
        // support-string block below is skipped, and all modes end up read-only.
        if (!TextUtils.isEmpty(detectorInfo.deviceSerial)) {
            deviceInfo = deviceManager.getDeviceBySerial(detectorInfo.deviceSerial);
        }

        titleBar.setTitle(R.string.guard_setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (detectorInfo != null) {
            // One listener serves all three buttons and dispatches on the clicked view's id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.home_mode_button:
                            // Pressing home while it is the only checked mode would leave the
                            // detector with no mode armed. In that case a confirmation dialog
                            // appears first, and only its positive button sends (0, 0), while
                            // cancel sends nothing. Otherwise the requested state is the opposite
                            // of the current one: checked sends 0, unchecked sends 1.
                            if (homeModeButton.isChecked() && !outdoorModeButton.isChecked() && !sleepModeButton.isChecked()) {
                                new AlertDialog.Builder(DetectorGuardSettingActivity.this)
                                        .setMessage(R.string.guard_setting_close_all_confirm)
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.disable_detector, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new GuardSettingTask().execute(0, 0);
                                            }
                                        })
                                        .show();
                            } else {
                                new GuardSettingTask().execute(0, !homeModeButton.isChecked() ? 1 : 0);
                            }
                            break;
                        case R.id.outdoor_mode_button:
                            // Same rule for outdoor: confirmation only when outdoor is the sole
                            // checked mode, then (1, 0).
                            if (!homeModeButton.isChecked() && outdoorModeButton.isChecked() && !sleepModeButton.isChecked()) {
                                new AlertDialog.Builder(DetectorGuardSettingActivity.this)
                                        .setMessage(R.string.guard_setting_close_all_confirm)
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.disable_detector, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new GuardSettingTask().execute(1, 0);
                                            }
                                        })
                                        .show();
                            } else {
                                new GuardSettingTask().execute(1, !outdoorModeButton.isChecked() ? 1 : 0);
                            }

                            break;
                        case R.id.sleep_mode_button:
                            // Same rule for sleep, sending (2, 0) after confirmation.
                            if (!homeModeButton.isChecked() && !outdoorModeButton.isChecked() && sleepModeButton.isChecked()) {
                                new AlertDialog.Builder(DetectorGuardSettingActivity.this)
                                        .setMessage(R.string.guard_setting_close_all_confirm)
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.disable_detector, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new GuardSettingTask().execute(2, 0);
                                            }
                                        })
                                        .show();
                            } else {
                                new GuardSettingTask().execute(2, !sleepModeButton.isChecked() ? 1 : 0);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

            homeModeButton.setOnClickListener(onClickListener);
            // Toggling is turned off so a tap does not flip the button by itself; the checked
            // state follows the server only through GuardSettingTask.onPostExecute.
            homeModeButton.setToggleEnable(false);
            outdoorModeButton.setOnClickListener(onClickListener);
            outdoorModeButton.setToggleEnable(false);
            sleepModeButton.setOnClickListener(onClickListener);
            sleepModeButton.setToggleEnable(false);

            if (detectorInfo != null) {
                // Support is read only when the parent device is known and reports a non-empty
                // capability string; otherwise all three flags keep their false defaults.
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSupportString("support_modify_detectorguard"))) {
                    // 0x1=室外,0x2=夜间,0x4=家居
                    int guardBit = 0;
                    String guardStr = deviceInfo.getSupportString("support_modify_detectorguard");
                    // The string holds one entry per detector type, at the positions fixed by the
                    // switch below, each entry a decimal bit mask.
                    String[] guardStrArray = guardStr.split(",");
                    int index = -1;
                    switch (detectorType) {
                        case FIRE :
                            index = 0;
                            break;
                        case CALLHELP :
                            index = 1;
                            break;
                        case MAGNETOMETER :
                            index = 2;
                            break;
                        case PIR :
                            index = 3;
                            break;
                        case CURTAIN :
                            index = 4;
                            break;
                        case TELECONTROL :
                            index = 5;
                            break;
                        case MOVE_MAGNETOMETER :
                            index = 6;
                            break;
                        case ALERTOR :
                            index = 7;
                            break;
                        case GAS :
                            index = 8;
                            break;
                        case WATERLOGGING :
                            index = 9;
                            break;
                        default :
                            break;
                    }
                    // The entry is used only when the type has a position, the list is long
                    // enough, and the entry is non-empty and all digits; anything else leaves
                    // guardBit at 0. For example, with "5,0,2" a FIRE detector reads index 0 and
                    // gets guardBit 5.
                    if (index != -1 && index < guardStrArray.length && !TextUtils.isEmpty(guardStrArray[index])
                            && TextUtils.isDigitsOnly(guardStrArray[index])) {
                        guardBit = Integer.parseInt(guardStrArray[index]);
                    }
                    // Continuing the example, guardBit 5 is binary 101, so outdoor and home are
                    // editable and sleep is not.
                    outdoorSupported = ((guardBit >> 0) & 0x1) == 1;
                    sleepSupported = ((guardBit >> 1) & 0x1) == 1;
                    homeSupported = ((guardBit >> 2) & 0x1) == 1;
                }
                homeModeButton.setChecked(detectorInfo.homeGuard);
                // When no mode is editable, the prompt view gets the guard_setting_cannot_set text
                // formatted with the detector's name.
                if (!homeSupported && !outdoorSupported && !sleepSupported) {
                    promptView.setText(getString(R.string.guard_setting_cannot_set, detectorInfo.name));
                }
                // Each mode shows either its button, when editable, or a static label with its
                // current open or close state, never both.
                homeModeButton.setVisibility(homeSupported ? View.VISIBLE : View.GONE);
                homeModeState.setText(detectorInfo.homeGuard ? R.string.open_defence : R.string.close_defence);
                homeModeState.setVisibility(!homeSupported ? View.VISIBLE : View.GONE);

                outdoorModeButton.setChecked(detectorInfo.outdoorGuard);
                outdoorModeButton.setVisibility(outdoorSupported ? View.VISIBLE : View.GONE);
                outdoorModeState.setText(detectorInfo.outdoorGuard ? R.string.open_defence : R.string.close_defence);
                outdoorModeState.setVisibility(!outdoorSupported ? View.VISIBLE : View.GONE);

                sleepModeButton.setChecked(detectorInfo.sleepGuard);
                sleepModeButton.setVisibility(sleepSupported ? View.VISIBLE : View.GONE);
                sleepModeState.setText(detectorInfo.sleepGuard ? R.string.open_defence : R.string.close_defence);
                sleepModeState.setVisibility(!sleepSupported ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
