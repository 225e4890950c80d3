/*
 * Shows and edits a device's detection-alarm settings: the main arm switch, a schedule switch,
 * per-camera notification toggles, warning tone, sensitivity, motion area and PIR area. onCreate
 * binds the views and builds one shared click listener that routes taps by view id. onResume
 * rebuilds the working schedule copy and sets which sections are visible from the device's support
 * values. Switch taps go through submitDefenceState, or send the plan as JSON, into one of two
 * background tasks. Each task's onPostExecute writes the result onto the shared device object and
 * redraws the views. The device looked up from the intent serial must exist; if it does not, the
 * screen finishes in both onCreate and onResume.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameraalarm.CameraAlarmTimeOpen;
import com.hikvision.hikconnect.devicelist.AreaDrawingActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.reactnative.PIRSettingReactService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUserActionEvent;
import unnamed.CameraManager;
import unnamed.RestApiManager;
import unnamed.DefenceAlarmAdapter;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.ScheduleTextHelper;

/**
 * Screen controller that also receives per-camera switch taps from the notification list adapter
 * through switchDefenceAlarm. Device and plan state live in the fields below and are changed only
 * on the UI thread: by click handlers, by onResume, and by the tasks' onPostExecute.
 */
public class DetectionAlertActivity extends BaseActivity implements DetectionAlertContract.View2, DefenceAlarmAdapter.DefenceSwitchListener {
    private DetectionAlertPresenter presenter;
    /**
     * Shared singleton; its closeAlarmPrompt flag decides whether the arm switch asks for
     * confirmation first, and its closeAlarmPrompt() method is called by the dialogs' "never
     * prompt" buttons.
     */
    LocalInfoManager defenceStateManager;
    /**
     * Mirror of the device's defence value (true only when getDefence() is 1), refreshed by
     * refreshDefenceState; the arm switch reads it to choose the direction of the toggle.
     */
    boolean alarmEnabled;
    /**
     * The device resolved from the intent serial; null makes the screen finish, and every handler
     * below assumes it is non-null.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Single listener shared by all tappable views; it stays null when the device was not found,
     * so the setOnClickListener calls at the end of onCreate then attach nothing.
     */
    private View.OnClickListener clickListener;
    private TitleBar titleBar;
    private ImageButton detectionAlertButton;
    private TextView alarmNotificationText;
    ListView alarmNotificationList;
    private DefenceAlarmAdapter cameraAlarmAdapter;
    private ViewGroup alertModeLayout;
    private TextView alertModeState;
    private TextView alertModeTip;
    private LinearLayout senseSensitivityLayout;
    private LinearLayout motionDrawLayout;
    private ViewGroup alertTimeParentLayout;
    private ViewGroup alertTimeLayout;
    private TextView alarmPlanTip;
    private ImageButton alertTimeSwitchButton;
    /**
     * Gives the schedule's start and end texts that fill in the arm-switch confirmation message.
     */
    ScheduleTextHelper alarmTimeTextHelper;
    private GroupLayout alertAreaContainer;
    private LinearLayout alertAreaLayout;

    /**
     * Expanded state of the per-camera notification list; it starts collapsed and flips on each
     * tap of the header text.
     */
    boolean notificationExpanded = false;
    /**
     * Starts empty so the field is never null; once the device is found, it holds the device's
     * camera list, which the adapter also uses.
     */
    private List<CameraInfoEx> cameraInfos = new ArrayList<>();
    /**
     * Working copy of the device's defence schedule; it is null when the device does not support
     * schedules, and then the schedule switch does nothing.
     */
    DefencePlanInfo defencePlanInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_alert_page);
        this.presenter = new DetectionAlertPresenter(this);
        this.titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        this.detectionAlertButton = (ImageButton) findViewById(R.id.detection_alert_button);
        this.alarmNotificationText = (TextView) findViewById(R.id.alarm_notification_tv);
        this.alarmNotificationList = (ListView) findViewById(R.id.alarm_notification_lv);
        this.alertTimeParentLayout = (ViewGroup) findViewById(R.id.alert_time_parent_layout);
        this.alertTimeLayout = (ViewGroup) findViewById(R.id.alert_time_layout);
        this.alertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        this.alertModeState = (TextView) findViewById(R.id.alert_mode_state);
        this.alertModeTip = (TextView) findViewById(R.id.alert_mode_tip);
        this.alarmPlanTip = (TextView) findViewById(R.id.alarm_plan_tip);
        this.alertTimeSwitchButton = (ImageButton) findViewById(R.id.alert_time_swith_button);
        this.senseSensitivityLayout = (LinearLayout) findViewById(R.id.sense_sensitivity_layout);
        this.motionDrawLayout = (LinearLayout) findViewById(R.id.motion_draw_layout);
        this.alertAreaContainer = (GroupLayout) findViewById(R.id.alert_area_container);
        this.alertAreaLayout = (LinearLayout) findViewById(R.id.alert_area_layout);
        this.defenceStateManager = LocalInfoManager.getInstance();
        // Resolves the device from the serial in the intent extra; an unknown or missing serial
        // gives null, and the check below then finishes the screen.
        this.deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        this.alarmTimeTextHelper = new ScheduleTextHelper(this);
        // finish() does not stop onCreate, so the title bar setup below still runs for a missing
        // device; only the adapter and the click listener are skipped.
        if (this.deviceInfo == null) {
            finish();
        } else {
            this.cameraInfos = this.deviceInfo.getCameraList();
            // The adapter is given the same list reference the activity keeps, so the flips made
            // in switchDefenceAlarm show up after notifyDataSetChanged.
            this.cameraAlarmAdapter = new DefenceAlarmAdapter(this, this.cameraInfos, this);
            this.alarmNotificationList.setAdapter(this.cameraAlarmAdapter);
        }
        this.titleBar.setTitle(R.string.detail_defend_c1_c2_f1);
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DetectionAlertActivity.this.onBackPressed();
            }
        });
        if (this.deviceInfo != null) {
            this.clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Routes each tap by the id of the view that was clicked; ids not listed here
                    // are ignored.
                    switch (view.getId()) {
                        case R.id.alarm_notification_tv:
                            // Each tap on the header flips the list between expanded (down arrow,
                            // list shown) and collapsed (right arrow, list GONE).
                            DetectionAlertActivity.this.notificationExpanded = !DetectionAlertActivity.this.notificationExpanded;
                            if (DetectionAlertActivity.this.notificationExpanded) {
                                DetectionAlertActivity.this.findViewById(R.id.alarm__notification_iv).setBackgroundResource(R.drawable.camera_arrow_down);
                                DetectionAlertActivity.this.alarmNotificationList.setVisibility(View.VISIBLE);
                                return;
                            }
                            DetectionAlertActivity.this.findViewById(R.id.alarm__notification_iv).setBackgroundResource(R.drawable.camera_arrow_right);
                            DetectionAlertActivity.this.alarmNotificationList.setVisibility(View.GONE);
                            return;
                        case R.id.alert_area_layout:
                            // Looks up a routed service by path; if no service is registered for
                            // that path the result is null and the tap does nothing.
                            PIRSettingReactService pIRSettingReactService = (PIRSettingReactService) ARouter.getInstance().build("/reactnative/pir/setting").navigation();
                            if (pIRSettingReactService != null) {
                                pIRSettingReactService.startRnModulePIRSetting(DetectionAlertActivity.this, DetectionAlertActivity.this.deviceInfo.getDeviceSerial(), 1, "DoorRingAreaSetting", 2);
                                return;
                            }
                            return;
                        case R.id.alert_mode_layout:
                            // Opens the warning-tone page for this serial; this case is reached
                            // only when refreshAlarmVoice has attached the listener, which it does
                            // only for devices with alarm-voice support.
                            Intent intent = new Intent(DetectionAlertActivity.this, DeviceDefenceWarningToneActivity.class);
                            intent.putExtra("serialno", DetectionAlertActivity.this.deviceInfo.getDeviceSerial());
                            DetectionAlertActivity.this.startActivity(intent);
                            DetectionAlertActivity.this.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                            return;
                        case R.id.alert_time_layout:
                            // The schedule editor opens only when the device allows defence
                            // changes and its support_defenceplan value is nonzero; otherwise a
                            // "not supported" toast is shown.
                            if (DetectionAlertActivity.this.deviceInfo.canSetDefence() && DetectionAlertActivity.this.deviceInfo.getSupportValue("support_defenceplan") != 0) {
                                Intent scheduleIntent = new Intent(DetectionAlertActivity.this, CameraAlarmTimeOpen.class);
                                scheduleIntent.putExtra("deviceSerial", DetectionAlertActivity.this.deviceInfo.getDeviceSerial());
                                DetectionAlertActivity.this.startActivity(scheduleIntent);
                                return;
                            }
                            DetectionAlertActivity.this.showToastResource(R.string.device_detail_defence_not_support);
                            return;
                        case R.id.alert_time_swith_button:
                            // A null plan means onResume found no schedule support, so the tap is
                            // ignored.
                            if (DetectionAlertActivity.this.defencePlanInfo != null) {
                                // Flips the enable flag before submitting, so the toast after a
                                // successful submit reports the new state: 0 becomes 1, and any
                                // other value becomes 0.
                                // The flip is made on a new copy, so the device's plan keeps the
                                // previous state until the submit succeeds.
                                DetectionAlertActivity.this.defencePlanInfo = DetectionAlertActivity.this.defencePlanInfo.newCopy();
                                DetectionAlertActivity.this.defencePlanInfo.setEnable(DetectionAlertActivity.this.defencePlanInfo.getEnable() == 0 ? 1 : 0);
                                new DefencePlanSubmitTask().execute(new String[]{DetectionAlertActivity.this.defencePlanInfo.toJson()});
                                return;
                            }
                            return;
                        case R.id.detection_alert_button:
                            // Records the tap as a user-action event before any checks, so it is
                            // logged even when the device rejects the change.
                            OblatixLog.log(new AppUserActionEvent(140007));
                            final DetectionAlertActivity detectionAlertActivity = DetectionAlertActivity.this;
                            // Arming requires canSetDefence() and a support_defence value of
                            // exactly 1; any other value shows the "not supported" toast.
                            if (detectionAlertActivity.deviceInfo.canSetDefence() && detectionAlertActivity.deviceInfo.getSupportValue("support_defence") == 1) {
                                // Captures the state at tap time; the dialog buttons submit the
                                // opposite of this value even if the field changes while the
                                // dialog is open.
                                final boolean enabled = detectionAlertActivity.alarmEnabled;
                                // When the manager's flag is set, a three-button confirmation
                                // dialog is built; when it is not, the switch toggles at once
                                // through the else branch below.
                                if (detectionAlertActivity.defenceStateManager.closeAlarmPrompt) {
                                    final Dialog dialog = new Dialog(detectionAlertActivity);
                                    View inflate = LayoutInflater.from(detectionAlertActivity).inflate(R.layout.detect_alert_dialog, null);
                                    TextView textView = (TextView) inflate.findViewById(R.id.title_tv);
                                    TextView textView2 = (TextView) inflate.findViewById(R.id.message_tv);
                                    final TextView textView3 = (TextView) inflate.findViewById(R.id.one_btn);
                                    final TextView textView4 = (TextView) inflate.findViewById(R.id.two_btn);
                                    TextView textView5 = (TextView) inflate.findViewById(R.id.three_btn);
                                    dialog.setContentView(inflate);
                                    if (enabled) {
                                        textView.setText(R.string.close_alarm_exit_c1_c2_f1);
                                    } else {
                                        textView.setText(R.string.open_alarm_exit_c1_c2_f1);
                                    }
                                    // Placeholder message; each branch below replaces it with its
                                    // own text.
                                    textView2.setText(R.string.close_alarm_dialog_when_time_open);
                                    // Turning off shows the schedule's start text and turning on
                                    // shows its end text; this text is placed in the message and
                                    // also picks the branch below.
                                    String startText = enabled ? detectionAlertActivity.alarmTimeTextHelper.getStartText() : detectionAlertActivity.alarmTimeTextHelper.getEndText();
                                    CameraInfoEx findCameraBySerial = CameraManager.getInstance().findCameraBySerial(detectionAlertActivity.deviceInfo.getDeviceSerial());
                                    // First case: no camera matches this serial, or its schedule
                                    // is not enabled (value other than 1). Disarming asks for
                                    // confirmation, and arming submits 1 with no dialog.
                                    if (findCameraBySerial == null || !(findCameraBySerial != null && findCameraBySerial.getDefencePlanEnable() == 1)) {
                                        if (enabled) {
                                            textView2.setText(R.string.r_u_sure_to_turn_off_the_motion_detection);
                                            textView3.setText(R.string.off);
                                            textView3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    DetectionAlertActivity.this.submitDefenceState(0);
                                                    dialog.dismiss();
                                                }
                                            });
                                            textView4.setText(R.string.off_and_prompt_never);
                                            textView4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    // Calls the manager's closeAlarmPrompt() before
                                                    // submitting, so the choice is recorded even if the
                                                    // submit later fails.
                                                    DetectionAlertActivity.this.defenceStateManager.closeAlarmPrompt();
                                                    DetectionAlertActivity.this.submitDefenceState(0);
                                                    dialog.dismiss();
                                                }
                                            });
                                            textView5.setText(R.string.cancel);
                                            textView5.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                            return;
                                        }
                                        // Arming with no active schedule needs no confirmation, so
                                        // the built dialog is never shown.
                                        detectionAlertActivity.submitDefenceState(1);
                                    } else if (TextUtils.isEmpty(startText)) {
                                        if (enabled) {
                                            textView2.setText(R.string.r_u_sure_to_turn_off_the_motion_detection);
                                            textView3.setText(R.string.off);
                                            textView3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    DetectionAlertActivity.this.submitDefenceState(0);
                                                    dialog.dismiss();
                                                }
                                            });
                                            textView4.setText(R.string.off_and_prompt_never);
                                            textView4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    DetectionAlertActivity.this.defenceStateManager.closeAlarmPrompt();
                                                    DetectionAlertActivity.this.submitDefenceState(0);
                                                    dialog.dismiss();
                                                }
                                            });
                                            textView5.setText(R.string.cancel);
                                            textView5.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                            return;
                                        }
                                        detectionAlertActivity.submitDefenceState(1);
                                    } else {
                                        if (enabled) {
                                            textView2.setText(detectionAlertActivity.getString(R.string.close_alarm_dialog_when_time_open, new Object[]{startText}));
                                            textView3.setText(R.string.off);
                                        } else {
                                            textView2.setText(detectionAlertActivity.getString(R.string.open_alarm_dialog_when_time_open, new Object[]{startText}));
                                            textView3.setText(R.string.on);
                                        }
                                        textView3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                // Submits the opposite of the captured state:
                                                // enabled true sends 0, and false sends 1.
                                                DetectionAlertActivity.this.submitDefenceState(enabled ? 0 : 1);
                                                dialog.dismiss();
                                            }
                                        });
                                        if (enabled) {
                                            textView4.setText(R.string.off_and_prompt_never);
                                        } else {
                                            textView4.setText(R.string.on_and_prompt_never);
                                        }
                                        textView4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                DetectionAlertActivity.this.defenceStateManager.closeAlarmPrompt();
                                                DetectionAlertActivity.this.submitDefenceState(enabled ? 0 : 1);
                                                dialog.dismiss();
                                            }
                                        });
                                        textView5.setText(R.string.cancel);
                                        textView5.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    // No prompt: toggles directly, sending 1 when the alarm was
                                    // off and 0 when it was on.
                                    detectionAlertActivity.submitDefenceState(!enabled ? 1 : 0);
                                }
                            } else {
                                detectionAlertActivity.showToastResource(R.string.device_detail_defence_not_support);
                            }
                            return;
                        case R.id.motion_draw_layout:
                            // Logs the user action, then opens the motion-area drawing page for
                            // this serial.
                            OblatixLog.log(new AppUserActionEvent(140002));
                            Intent areaDrawingIntent = new Intent(DetectionAlertActivity.this, AreaDrawingActivity.class);
                            areaDrawingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", DetectionAlertActivity.this.deviceInfo.getDeviceSerial());
                            DetectionAlertActivity.this.startActivity(areaDrawingIntent);
                            return;
                        case R.id.sense_sensitivity_layout:
                            // Logs the user action, then opens the sensitivity page for this
                            // serial.
                            OblatixLog.log(new AppUserActionEvent(140003));
                            Intent sensitivityIntent = new Intent(DetectionAlertActivity.this, DetectionSensitivityActivity.class);
                            sensitivityIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", DetectionAlertActivity.this.deviceInfo.getDeviceSerial());
                            DetectionAlertActivity.this.startActivity(sensitivityIntent);
                            return;
                        default:
                            return;
                    }
                }
            };
        }
        // The warning-tone row is not attached here; refreshAlarmVoice attaches or removes its
        // listener depending on support.
        this.alertTimeSwitchButton.setOnClickListener(this.clickListener);
        this.alarmNotificationText.setOnClickListener(this.clickListener);
        this.detectionAlertButton.setOnClickListener(this.clickListener);
        this.alertTimeLayout.setOnClickListener(this.clickListener);
        this.senseSensitivityLayout.setOnClickListener(this.clickListener);
        this.motionDrawLayout.setOnClickListener(this.clickListener);
        this.alertAreaLayout.setOnClickListener(this.clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a device that was missing in onCreate; finishing here also skips the refreshes,
        // which all read the device.
        if (this.deviceInfo == null) {
            finish();
            return;
        }
        // For any nonzero support_defenceplan value, a missing plan is first filled with a
        // disabled default for channel 0 and this serial, so the switch always has a plan to flip.
        if (this.deviceInfo.getSupportValue("support_defenceplan") != 0) {
            if (this.deviceInfo.defencePlan == null) {
                DefencePlanInfo defencePlanInfo = new DefencePlanInfo();
                defencePlanInfo.setChannelNo(0);
                defencePlanInfo.setSubSerial(this.deviceInfo.getDeviceSerial());
                defencePlanInfo.setEnable(0);
                this.deviceInfo.defencePlan = defencePlanInfo;
            }
            // Works on a fresh copy and stores that copy back on the device; a toggle flips a
            // further copy, so the device's plan changes only when a submit succeeds.
            this.defencePlanInfo = this.deviceInfo.defencePlan.newCopy();
            this.deviceInfo.defencePlan = this.defencePlanInfo;
        } else {
            // Without schedule support the whole schedule section is hidden and defencePlanInfo
            // stays null.
            this.alertTimeParentLayout.setVisibility(View.GONE);
        }
        // refreshAlarmVoice also calls refreshDefenceState, so this redraws both switches as well
        // as the tone row.
        refreshAlarmVoice();
        refreshSenseSensitivity();
        // The motion-area row shows only when support_motion_detect_area is exactly 1; any other
        // value hides it.
        if (this.deviceInfo.getSupportValue("support_motion_detect_area") == 1) {
            this.motionDrawLayout.setVisibility(View.VISIBLE);
        } else {
            this.motionDrawLayout.setVisibility(View.GONE);
        }
        // The PIR area container shows only when support_pir_setting is exactly 1.
        if (this.deviceInfo.getSupportValue("support_pir_setting") == 1) {
            this.alertAreaContainer.setVisibility(View.VISIBLE);
        } else {
            this.alertAreaContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter with the tapped row's view, whose tag holds the camera's list
     * position. The flip is made only on the in-memory camera entry: a value of 1 becomes 0 and
     * any other value becomes 1. The list is then redrawn.
     */
    @Override
    public void switchDefenceAlarm(View view) {
        this.cameraInfos.get(((Integer) view.getTag()).intValue()).setAlarmNotify(this.cameraInfos.get(((Integer) view.getTag()).intValue()).getAlarmNotify() != 1 ? 1 : 0);
        this.cameraAlarmAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the sensitivity row only when the device exists, support_sensibility_adjust is 1, and
     * it either has a detection sensor or a nonzero protection-mode value; e.g. adjust 1, no
     * sensor and protection mode 0 hides the row.
     */
    final void refreshSenseSensitivity() {
        if (this.deviceInfo == null || this.deviceInfo.getSupportValue("support_sensibility_adjust") != 1 || (!this.deviceInfo.hasDetectionSensor() && this.deviceInfo.getSupportValue("support_protection_mode") == 0)) {
            this.senseSensitivityLayout.setVisibility(View.GONE);
        } else {
            this.senseSensitivityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the defence switches first, then the warning-tone row. Sound mode 0 shows short, 1
     * shows long, and any other value shows silent. The row and its tip are shown and clickable
     * only when support_alarm_voice is 1, and they are hidden with the listener removed otherwise.
     */
    final void refreshAlarmVoice() {
        if (this.deviceInfo != null) {
            refreshDefenceState();
            if (this.deviceInfo.getSupportValue("support_alarm_voice") == 1) {
                if (this.deviceInfo.getAlarmSoundMode() == 0) {
                    this.alertModeState.setText(R.string.short_warningtone);
                } else if (this.deviceInfo.getAlarmSoundMode() == 1) {
                    this.alertModeState.setText(R.string.long_warningtone);
                } else {
                    this.alertModeState.setText(R.string.silent_warningtone);
                }
                this.alertModeLayout.setOnClickListener(this.clickListener);
                this.alertModeLayout.setVisibility(View.VISIBLE);
                this.alertModeTip.setVisibility(View.VISIBLE);
                return;
            }
            this.alertModeLayout.setVisibility(View.GONE);
            this.alertModeTip.setVisibility(View.GONE);
            this.alertModeLayout.setOnClickListener(null);
        }
    }

    /**
     * Assumes deviceInfo is non-null. The arm switch uses the on drawable only when getDefence()
     * is 1, and the schedule switch only when the plan's enable value is 1. The schedule switch is
     * left untouched when there is no plan.
     */
    final void refreshDefenceState() {
        this.alarmEnabled = this.deviceInfo.getDefence() == 1;
        if (this.defencePlanInfo != null) {
            this.alarmPlanTip.setText(R.string.alarm_time_open_alert);
            if (this.defencePlanInfo.getEnable() == 1) {
                this.alertTimeSwitchButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                this.alertTimeSwitchButton.setBackgroundResource(R.drawable.autologin_off);
            }
        }
        if (this.alarmEnabled) {
            this.detectionAlertButton.setBackgroundResource(R.drawable.autologin_on);
        } else {
            this.detectionAlertButton.setBackgroundResource(R.drawable.autologin_off);
        }
    }

    final void startDefenceSync(DeviceInfoEx deviceInfo, int currentState, int errorCode) {
        // Only obtains the device control instance on a background thread; the arguments are not used.
        new Thread() {
            @Override
            public final void run() {
                DeviceControl.getInstance();
            }
        }.start();
    }

    /**
     * A null device means nothing is submitted and no dialog appears.
     */
    final void submitDefenceState(int newState) {
        if (this.deviceInfo != null) {
            // The array is created as Integer[] so the cast to Integer[] in
            // DefenceStateTask.doInBackground succeeds; a plain Object[] would fail that cast.
            Object[] objArr = new Integer[1];
            objArr[0] = Integer.valueOf(newState);
            new DefenceStateTask().execute(objArr);
        }
    }

    /**
     * Sends the schedule JSON built by the switch handler. The shared loading dialog is shown
     * before the request and dismissed afterwards. On success the flipped copy becomes the
     * device's plan; on failure the copy is reset from the device.
     */
    final class DefencePlanSubmitTask extends HikAsyncTask {
        /**
         * Set only when the request throws, and read in onPostExecute to pick the failure message.
         */
        private int errorCode;

        DefencePlanSubmitTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            DetectionAlertActivity.this.showDefaultLoadingDialog();
        }

        @Override
        public final Object doInBackground(Object[] objs) {
            // execute is always given a one-element String[] holding the plan JSON.
            String[] strs = (String[]) objs;
            try {
                // Only the network SDK exception is caught; it makes the result FALSE and records
                // its code.
                RestApiManager.getInstance().setDefencePlan(strs[0]);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            DetectionAlertActivity.this.dismissLoadingDialog();
            if (bool.booleanValue()) {
                // Stores the flipped copy on the device and redraws; the toast reads the new
                // enable value, with 1 giving "set" and anything else giving "closed".
                DetectionAlertActivity.this.deviceInfo.defencePlan = DetectionAlertActivity.this.defencePlanInfo;
                DetectionAlertActivity.this.refreshAlarmVoice();
                DetectionAlertActivity.this.showToastResource(DetectionAlertActivity.this.defencePlanInfo.getEnable() == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
                return;
            }
            // On failure the plan is re-copied from the device, which still holds the pre-tap
            // enable value.
            DetectionAlertActivity.this.defencePlanInfo = DetectionAlertActivity.this.deviceInfo.defencePlan.newCopy();
            DetectionAlertActivity.this.deviceInfo.defencePlan = DetectionAlertActivity.this.defencePlanInfo;
            if (DetectionAlertActivity.this.defencePlanInfo == null) {
                DetectionAlertActivity.this.defencePlanInfo = new DefencePlanInfo(DetectionAlertActivity.this.deviceInfo.getDeviceSerial(), 1);
            }
            // Default text, kept for the two codes that only start another flow (99997 and
            // 106002), since their cases do not replace it.
            String string = DetectionAlertActivity.this.getString(R.string.detail_open_alarm_fail);
            // Picks a failure message by error code; e.g. 99995 gives the connection-failure text,
            // and an unlisted code such as 12345 gives the generic error text.
            switch (this.errorCode) {
                case 99991:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.alarm_time_submit_fail_by_network);
                    break;
                case 99995:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.alarm_time_submit_fail_by_connect);
                    break;
                case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(DetectionAlertActivity.this);
                    break;
                case 99999:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.alarm_time_submit_fail_by_server);
                    break;
                case 101014:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.alarm_time_submit_fail_by_password);
                    break;
                case 102003:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.camera_not_online);
                    break;
                case 106002:
                    ActivityUtils.startHardwareSignatureVerify((Context) DetectionAlertActivity.this);
                    break;
                default:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.alarm_time_submit_fail_by_error);
                    break;
            }
            // The message is shown for every failure, including the codes that also open login or
            // signature verification.
            DetectionAlertActivity.this.showLoadingMessage(string);
        }
    }

    /**
     * Sets the device's overall defence state in the background with a non-cancelable loading
     * dialog. The result is applied to the device and the views on success, or turned into a
     * failure message. startDefenceSync runs in both cases, except for the codes that return
     * early.
     */
    final class DefenceStateTask extends HikAsyncTask {
        /**
         * The requested state (1 arm, 0 disarm); it is stored in doInBackground and read in
         * onPostExecute to choose texts and the sync value.
         */
        private int newState;
        /**
         * Starts at 0 and is set to 99991 when there is no network, or to the code of a caught SDK
         * exception.
         */
        private int errorCode;
        private Dialog progressDialog;

        private DefenceStateTask() {
            this.errorCode = 0;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(DetectionAlertActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] objs) {
            Integer[] nums = (Integer[]) objs;
            this.newState = nums[0].intValue();
            try {
                // Checks connectivity first, so an offline phone fails with 99991 without calling
                // the device.
                if (!ConnectionDetector.isNetworkAvailable(DetectionAlertActivity.this)) {
                    this.errorCode = 99991;
                    return Boolean.FALSE;
                }
                int i;
                // The channel argument depends on the channel count: a device with 0 or 1 channels
                // sends 1, and a device with 4 channels sends 0.
                if (DetectionAlertActivity.this.deviceInfo.getChannelCount() <= 1) {
                    i = 1;
                } else {
                    i = 0;
                }
                DeviceControl.getInstance().setDefence(DetectionAlertActivity.this.deviceInfo.getDeviceSerial(), i, "Global", this.newState);
                return Boolean.TRUE;
            } catch (CASClientSDKException e) {
                this.errorCode = e.getErrorCode();
            } catch (InnerException e2) {
                this.errorCode = e2.getErrorCode();
            }
            // Reached only after one of the caught exceptions, with errorCode already set.
            return Boolean.FALSE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            this.progressDialog.dismiss();
            if (bool.booleanValue()) {
                // Only on success is the new state written to the device, so on failure the
                // switches keep showing the previous state.
                DetectionAlertActivity.this.deviceInfo.setDefence(this.newState);
                DetectionAlertActivity.this.showToastResource(this.newState == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
                DetectionAlertActivity.this.refreshDefenceState();
                DetectionAlertActivity.this.refreshAlarmVoice();
                DetectionAlertActivity.this.refreshSenseSensitivity();
                // The sync value is 1 for arming and 2 for disarming, with error code 0 on
                // success.
                DetectionAlertActivity.this.startDefenceSync(DetectionAlertActivity.this.deviceInfo, this.newState == 1 ? 1 : 2, 0);
                return;
            }
            // Every failure message ends with a suffix chosen by the requested direction:
            // open-failed when arming, close-failed when disarming.
            String failDesc = this.newState == 1 ? DetectionAlertActivity.this.getString(R.string.detail_open_alarm_fail) : DetectionAlertActivity.this.getString(R.string.detail_close_alarm_fail);
            int errorCode = this.errorCode;
            String string;
            // Groups codes into messages; 99991 and the first 3802xx group share the network text,
            // e.g. "network fail, open failed".
            switch (errorCode) {
                case 99991:
                case 380203:
                case 380204:
                case 380209:
                case 380212:
                case 380213:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.defence_network_fail) + ", " + failDesc;
                    break;
                case 99995:
                case 380123:
                case 380125:
                    // For this group the message depends on the device's cached online flag:
                    // connect failure if online, not-online otherwise.
                    if (DetectionAlertActivity.this.deviceInfo.isOnline()) {
                        string = DetectionAlertActivity.this.getResources().getString(R.string.connect_fail) + ", " + failDesc;
                        break;
                    }
                    string = DetectionAlertActivity.this.getResources().getString(R.string.camera_not_online) + ", " + failDesc;
                    break;
                // Hands off to the login check and returns, so no message is shown and no sync is
                // started.
                case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(DetectionAlertActivity.this);
                    return;
                case 101014:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.password_error) + ", " + failDesc;
                    break;
                case 102020:
                    string = DetectionAlertActivity.this.getResources().getString(R.string.version_unsupport) + ", " + failDesc;
                    break;
                // Both codes start hardware signature verification and return without a message or
                // sync.
                case 106002:
                case 380128:
                    ActivityUtils.startHardwareSignatureVerify((Context) DetectionAlertActivity.this);
                    return;
                case 380121:
                    // Marks the device's status 0 before showing the not-online message.
                    DetectionAlertActivity.this.deviceInfo.setStatus(0);
                    string = DetectionAlertActivity.this.getResources().getString(R.string.camera_not_online) + ", " + failDesc;
                    break;
                default:
                    // Unlisted codes show the raw number, e.g. code 12345 while arming gives
                    // "unknown error(12345), open failed".
                    string = DetectionAlertActivity.this.getResources().getString(R.string.unknow_error) + "(" + errorCode + "), " + failDesc;
                    break;
            }
            DetectionAlertActivity.this.showLoadingMessage(string);
            // Unlike the success path, the sync call here carries the failure's error code.
            DetectionAlertActivity.this.startDefenceSync(DetectionAlertActivity.this.deviceInfo, this.newState == 1 ? 1 : 2, this.errorCode);
        }
    }
}
