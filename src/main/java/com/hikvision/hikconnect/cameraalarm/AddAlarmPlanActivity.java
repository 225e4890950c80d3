/*
 * Lets the user add or edit one time slot in a device's weekly alarm plan and then save the whole
 * plan. onCreate takes a copy of the device's plan through loadEditingPlan, and in edit mode finds
 * the slot whose times came in the intent. The title-bar confirm button checks the new slot
 * against every other slot on each chosen day, writes it into the copy, and sends the copy as JSON
 * through SavePlanTask. Only a successful save replaces the device's plan, while a failure reloads
 * a fresh copy. dateValue, beginTime and endTime are shared by the time picker, the date screen
 * and the save check.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.app.TimePickerDialog;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.Iterator;

import unnamed.DefencePlanHelper;
import unnamed.DeviceManager2;
import unnamed.RestApiManager;
import unnamed.LoadingDialog;

public class AddAlarmPlanActivity extends RootActivity
        implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private TitleBar titleBar;
    private ViewGroup dateLayout;
    private TextView dateStateView;
    private LinearLayout beginTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView beginTimeView;
    private TextView endTimeView;
    private DeviceInfoEx deviceInfo;
    /**
     * Week day the screen was opened for; in edit mode it picks the week plan that is searched for
     * the slot.
     */
    private int day;

    private RestApiManager planService = null;
    private boolean isModify;
    /**
     * Tells onTimeSet which of the two times the shared picker is editing.
     */
    private boolean isBeginTimeSelected = true;
    /**
     * Comma-separated week-day list; it starts as the single intent day (day 3 gives "3") and is
     * replaced by the date screen's result.
     */
    String dateValue = "";
    String beginTime = "00:00";
    String endTime = "23:59";
    /**
     * Slot being edited, taken from the current defencePlan copy; the overlap check compares it by
     * reference so the slot does not clash with itself.
     */
    TimePlanInfo editingTimePlan = null;
    DefencePlanInfo defencePlan;
    DefencePlanHelper planHelper;
    /**
     * Names of clashing days, each followed by a comma; reset on every confirm tap.
     */
    String repeatedWeekDays = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the screen is created in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_alarm_plan_activity);
        titleBar = findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setBackButton(R.drawable.common_title_cancel_selector);
        dateLayout = findViewById(R.id.alarm_date_layout);
        dateStateView = findViewById(R.id.alarm_date_state);
        beginTimeLayout = findViewById(R.id.alarm_time_begin_lr);
        endTimeLayout = findViewById(R.id.alarm_time_end_lr);
        beginTimeView = findViewById(R.id.alarm_time_begin_value);
        endTimeView = findViewById(R.id.alarm_time_end_value);
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        planHelper = new DefencePlanHelper(this);
        planService = RestApiManager.getInstance();
        String deviceSerial = getIntent().getStringExtra("deviceSerial");
        int channelNo = getIntent().getIntExtra("channelNo", 0);
        day = getIntent().getIntExtra("day", 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        dateValue = day + "";

        // In edit mode the slot belongs to one day, so the date row is hidden and the incoming
        // times become the key for finding the slot.
        if (isModify) {
            beginTime = getIntent().getStringExtra("beginTime");
            endTime = getIntent().getStringExtra("endTime");
            dateLayout.setVisibility(View.GONE);
        }

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        // Without a device or a plan there is nothing to edit; leaving here also keeps
        // loadEditingPlan from reading a missing plan.
        if (deviceInfo == null || deviceInfo.defencePlan == null) {
            finish();
            return;
        }

        loadEditingPlan();
        titleBar.setTitle(R.string.alarm_time_c1_c2);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAlarmPlanActivity.this.onBackPressed();
            }
        });
        // 右侧保存按钮
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Any empty field stops the save with a prompt before the time checks run.
                if (TextUtils.isEmpty(dateValue) || TextUtils.isEmpty(beginTime) || TextUtils
                        .isEmpty(endTime)) {
                    AddAlarmPlanActivity.this.showToast(AddAlarmPlanActivity.this
                            .getString(R.string.select_correct_pramas));
                    return;
                }
                // 校验时间合理性
                if (!planHelper.isEarlier(beginTime, endTime)) {
                    AddAlarmPlanActivity.this.showToastResource(R.string.time_set_error);
                } else {
                    repeatedWeekDays = "";
                    int[] weekDays = DefencePlanHelper.parseWeekDays(dateValue);
                    int length;
                    boolean result = true;

                    // Each selected day is checked on its own; the outer loop keeps going after a
                    // clash so every clashing day is collected.
                    for (int weekDay : weekDays) {
                        WeekPlan w = null;

                        for (WeekPlan plan : defencePlan.getWeekPlans()) {
                            if (plan.getWeekDay() == weekDay) {
                                w = plan;
                                break;
                            }
                        }

                        // A selected day with no week plan fails the check but adds no name, so
                        // the toast without a day list is shown.
                        if (w == null) {
                            result = false;
                            break;
                        }
                        for (TimePlanInfo timePlan : w.getTimePlan()) {
                            if (isModify) {
                                if (timePlan == editingTimePlan)
                                    continue;
                            }
                            // 已有时段在新时段开始前结束，不重叠
                            String timeEnd = timePlan.getEndTime();
                            // Touching ends count as no overlap: an existing 08:00-10:00 slot
                            // against a new 10:00-12:00 has an end equal to the new begin, so it
                            // is skipped.
                            boolean b = (DefencePlanHelper.isEarlier(timeEnd, beginTime) || timeEnd
                                    .equals(beginTime)) && DefencePlanHelper.isEarlier(timeEnd, endTime);
                            if (b) {
                                continue;
                            }
                            // 已有时段在新时段结束后开始，不重叠
                            String timeBegin = timePlan.getBeginTime();
                            b = DefencePlanHelper.isLater(timeBegin, beginTime) && (DefencePlanHelper
                                    .isLater(timeBegin, endTime) || timeBegin.equals(endTime));
                            // Neither no-overlap test held, for example existing 08:00-10:00
                            // against new 09:00-11:00; one clash is enough to mark the day, so the
                            // slot loop breaks.
                            if (!b) {
                                result &= false;
                                repeatedWeekDays += w.getWeekDayStr
                                        (AddAlarmPlanActivity.this) + ",";
                                break;
                            }
                        }
                    }
                    if (!result) {
                        if (!TextUtils.isEmpty(repeatedWeekDays)) {
                            // substring drops the trailing comma after the last collected name.
                            AddAlarmPlanActivity.this.showToast(AddAlarmPlanActivity.this
                                    .getString(R.string.repeat_time_period) + "(" +
                                    repeatedWeekDays.substring(0, repeatedWeekDays.length() -
                                            1) + ")");
                        } else {
                            AddAlarmPlanActivity.this.showToast(AddAlarmPlanActivity.this
                                    .getString(R.string.repeat_time_period));
                        }
                    } else {
                        // Edit mode changes only the found slot inside the copy; the device's own
                        // plan stays untouched until the save succeeds.
                        if (isModify) {
                            editingTimePlan.setBeginTime(beginTime);
                            editingTimePlan.setEndTime(endTime);
                        } else {
                            weekDays = DefencePlanHelper.parseWeekDays
                                    (dateValue);
                            if (weekDays != null) {
                                length = weekDays.length;

                                for (int i = 0; i < length; ++i) {
                                    int weekDay = weekDays[i];
                                    TimePlanInfo newTimePlan = new TimePlanInfo();
                                    newTimePlan.setBeginTime(beginTime);
                                    newTimePlan.setEndTime(endTime);
                                    // The week plan is taken by list position here, so this relies
                                    // on that position matching the week day the clash check
                                    // searched for with getWeekDay.
                                    defencePlan.getWeekPlans().get(weekDay).getTimePlan()
                                            .add(newTimePlan);
                                }
                            }
                        }

                        // The whole copied plan is sent, not only the new slot.
                        new SavePlanTask().execute(new String[]{defencePlan.toJson()});
                    }
                }
            }
        });

        dateLayout.setOnClickListener(this);
        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    private void loadEditingPlan() {
        // A fresh copy of the device's plan is made. Every call replaces
        // defencePlan, so editingTimePlan must be looked up again in the new copy.
        defencePlan = deviceInfo.defencePlan.newCopy();
        Iterator<WeekPlan> weekPlanIterator;
        if (isModify) {
            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                weekPlanIterator = defencePlan.getWeekPlans().iterator();

                while (weekPlanIterator.hasNext()) {
                    WeekPlan w = weekPlanIterator.next();
                    if (w.getWeekDay() == day) {
                        for (TimePlanInfo info : w.getTimePlan()) {
                            // Matching is by exact string, so times must use the same zero-padded
                            // HH:mm form that onTimeSet writes.
                            if (beginTime.equals(info.getBeginTime()) && endTime.equals(info.getEndTime())) {
                                editingTimePlan = info;
                                refreshViews();
                                return;
                            }
                        }

                        refreshViews();
                        return;
                    }
                }
            }
        }
        refreshViews();
    }

    /**
     * Shows the current fields; it is called after every change to dateValue, beginTime or
     * endTime.
     */
    private void refreshViews() {
        dateStateView.setText(planHelper.formatWeekDays(dateValue));
        beginTimeView.setText(beginTime);
        endTimeView.setText(endTime);
    }

    @Override
    public void onClick(View v) {
        // The begin and end rows share one picker, so the flag is set first for onTimeSet; the
        // date row opens the day screen with the current list and the device serial.
        switch (v.getId()) {
            case R.id.alarm_time_begin_lr:
                isBeginTimeSelected = true;
                showTimePicker();
                break;
            case R.id.alarm_time_end_lr:
                isBeginTimeSelected = false;
                showTimePicker();
                break;
            case R.id.alarm_date_layout:
                Intent intent = new Intent(this, CameraAlarmDateSettingForIPc.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_DATE", dateValue);
                intent.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
                startActivityForResult(intent, 0);
                break;
        }
    }

    private void showTimePicker() {
        TimePickerDialog dialog;
        String[] timeStrings;
        if (isBeginTimeSelected) {
            // The stored HH:mm text seeds the picker: "07:30" splits into hour 7 and minute 30,
            // and the final true shows a 24-hour picker.
            timeStrings = beginTime.split(":");
            dialog = new TimePickerDialog(this, this, Integer.valueOf(timeStrings[0]).intValue(),
                    Integer.valueOf(timeStrings[1]).intValue(), true);
            dialog.show();
        } else {
            timeStrings = endTime.split(":");
            dialog = new TimePickerDialog(this, this, Integer.valueOf(timeStrings[0]).intValue(),
                    Integer.valueOf(timeStrings[1]).intValue(), true);
            dialog.show();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-padding keeps the HH:mm form used in the string comparisons: hour 7, minute 5 gives
        // "07:05".
        String timeStr = String.format("%1$02d:%2$02d", hourOfDay, minute);
        if (isBeginTimeSelected) {
            beginTime = timeStr;
        } else {
            endTime = timeStr;
        }
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled date screen leaves dateValue unchanged.
        if (resultCode == RESULT_OK) {
            dateValue = data.getStringExtra("com.videogo.EXTRA_ALARM_DATE");
            refreshViews();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the early exit in onCreate and the one after saving, leaves with
        // the fade_down animation.
        overridePendingTransition(0, R.anim.fade_down);
    }

    /**
     * Sends the plan JSON and reports a Boolean; savePlan writes errorCode on failure and
     * onPostExecute reads it.
     */
    final class SavePlanTask extends HikAsyncTask {
        private int errorCode;

        SavePlanTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return savePlan((String[]) params);
        }

        @Override
        public final void onPostExecute(Object o) {
            Boolean result = (Boolean) o;
            super.onPostExecute(result);
            // The loading dialog opened in onPreExecute is closed for both outcomes.
            AddAlarmPlanActivity.this.dismissLoadingDialog();
            if (result.booleanValue()) {
                // Only at this point does the edited copy become the device's plan.
                AddAlarmPlanActivity.this.deviceInfo.defencePlan = defencePlan;
                AddAlarmPlanActivity.this.finish();
                return;
            }
            // Each listed error code maps to its own message or navigation; any other code shows
            // the generic failure with the code passed along.
            switch (this.errorCode) {
                case 99991:
                    AddAlarmPlanActivity.this.showToastWithCount(R.string
                            .alarm_time_submit_fail_by_network, 0);
                    break;
                case 99995:
                    AddAlarmPlanActivity.this.showToastWithCount(R.string
                            .alarm_time_submit_fail_by_connect, 0);
                    break;
                case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(AddAlarmPlanActivity.this);
                    break;
                case 99999:
                    AddAlarmPlanActivity.this.showToastWithCount(R.string
                            .alarm_time_submit_fail_by_server, 0);
                    break;
                case 101014:
                    AddAlarmPlanActivity.this.showToastWithCount(R.string
                            .alarm_time_submit_fail_by_password, 0);
                    break;
                case 102003:
                    AddAlarmPlanActivity.this.showToastWithCount(R.string.camera_not_online, 0);
                    break;
                case 106002:
                    ActivityUtils.startHardwareSignatureVerify((Context) AddAlarmPlanActivity.this);
                    break;
                default:
                    AddAlarmPlanActivity.this.showToastWithCount(R.string
                            .alarm_time_submit_fail_by_error, this.errorCode);
                    break;
            }
            // Slots added or changed for this attempt are dropped by rebuilding defencePlan from
            // the device's unchanged plan.
            AddAlarmPlanActivity.this.loadEditingPlan();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            AddAlarmPlanActivity.this.showDefaultLoadingDialog();
        }

        private Boolean savePlan(String... params) {
            try {
                planService.setDefencePlan(params[0]);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException exception) {
                exception.printStackTrace();
                // The exception's error code is kept for onPostExecute, and the attempt counts as
                // failed.
                this.errorCode = exception.getErrorCode();
                return Boolean.FALSE;
            }
        }
    }
}
