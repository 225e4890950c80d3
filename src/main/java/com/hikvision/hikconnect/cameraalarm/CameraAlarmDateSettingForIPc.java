/*
 * Lets the user pick which days of the week an alarm time applies to, and returns them as a
 * comma-separated list of day indexes. onCreate reads the incoming list from an intent extra and
 * checks the matching boxes. It then replaces the box with a limit tip for each day whose week
 * plan in the device's defence plan already holds four time plans. Row clicks and box changes keep
 * the dayChecked array in step with the boxes. onBackPressed builds the result from that array and
 * finishes only when at least one day is chosen.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;

public class CameraAlarmDateSettingForIPc extends RootActivity implements View.OnClickListener {
    /**
     * Incoming and outgoing selection in the form "0,3,6", where each entry is a day index into
     * checkBoxes.
     */
    private String                alarmDate         = null;
    private TitleBar              titleBar;
    /**
     * checkBoxes, maxTipViews and dayChecked are parallel arrays of seven, with one slot per day
     * index.
     */
    private CheckBox[]            checkBoxes        = null;
    private TextView[]            maxTipViews       = null;
    /**
     * Source of the returned selection, since onBackPressed reads this array and not the boxes.
     */
    private boolean[]             dayChecked        = null;
    /**
     * Taken from the device entry found by serial. isDayFull reads its week plans by day index.
     */
    private DefencePlanInfo defencePlanInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_date_setting);
        alarmDate = getIntent().getStringExtra("com.videogo.EXTRA_ALARM_DATE");
        String mDeviceSerial = getIntent().getStringExtra("deviceSerial");
        DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(mDeviceSerial);
        // Without a device entry or a defence plan the screen closes at once, and none of the
        // views or arrays below are set up.
        if (deviceInfo == null || deviceInfo.defencePlan == null) {
            finish();
        } else {
            defencePlanInfo = deviceInfo.defencePlan;
            titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
            // Index 0 is Monday and 6 is Sunday; the same index picks the week plan in
            // isDayFull, so this order must match the order of getWeekPlans().
            checkBoxes = new CheckBox[7];
            checkBoxes[0] = (CheckBox) findViewById(R.id.monday_onoff);
            checkBoxes[1] = (CheckBox) findViewById(R.id.tuesday_onoff);
            checkBoxes[2] = (CheckBox) findViewById(R.id.wednesday_onoff);
            checkBoxes[3] = (CheckBox) findViewById(R.id.thursday_onoff);
            checkBoxes[4] = (CheckBox) findViewById(R.id.friday_onoff);
            checkBoxes[5] = (CheckBox) findViewById(R.id.saturday_onoff);
            checkBoxes[6] = (CheckBox) findViewById(R.id.sunday_onoff);
            maxTipViews = new TextView[7];
            maxTipViews[0] = (TextView) findViewById(R.id.monday_max_tip);
            maxTipViews[1] = (TextView) findViewById(R.id.tuesday_max_tip);
            maxTipViews[2] = (TextView) findViewById(R.id.wednesday_max_tip);
            maxTipViews[3] = (TextView) findViewById(R.id.thursday_max_tip);
            maxTipViews[4] = (TextView) findViewById(R.id.friday_max_tip);
            maxTipViews[5] = (TextView) findViewById(R.id.saturday_max_tip);
            maxTipViews[6] = (TextView) findViewById(R.id.sunday_max_tip);
            // Starts with no day chosen, so only the days in the intent's list are turned on.
            dayChecked = new boolean[7];
            for (int i = 0; i < dayChecked.length; i++) {
                dayChecked[i] = false;
            }
            titleBar.setTitle(R.string.repeat);
            titleBar.setOnBackClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Parses "2,4" into days 2 and 4, marking each one both in dayChecked and on its box.
            String[] msgRepeat = null;
            if (alarmDate != null) {
                msgRepeat = alarmDate.split(",");
            }
            if (msgRepeat != null && msgRepeat.length > 0) {
                for (int i = 0; i < msgRepeat.length; i++) {
                    // An entry that fails to parse keeps -1 and is skipped. Parsing is done per
                    // entry, so "1,x,3" still selects days 1 and 3.
                    int mW = -1;
                    try {
                        mW = Integer.parseInt(msgRepeat[i]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (mW >= 0) {
                        dayChecked[mW] = true;
                        checkBoxes[mW].setChecked(true);
                    }
                }
            }
            // A day whose plan is full gets a tip in place of its box: the box is unchecked and
            // hidden, and onClick ignores taps on that row.
            for (int i = 0; i < 7; i++) {
                if (isDayFull(i)) {
                    checkBoxes[i].setChecked(false);
                    checkBoxes[i].setVisibility(View.GONE);
                    maxTipViews[i].setVisibility(View.VISIBLE);
                }
            }


            ((LinearLayout) findViewById(R.id.sunday_lr)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.monday_lr)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.tuesday_lr)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.wednesday_lr)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.thursday_lr)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.friday_lr)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.saturday_lr)).setOnClickListener(this);
            // Keeps dayChecked in step with direct taps on a box. The listener is attached after
            // the setup above, so the earlier setChecked calls change only the boxes.
            for (int i = 0; i < checkBoxes.length; i++) {
                // A final copy, so each listener keeps its own day index.
                final int day = i;
                checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        dayChecked[day] = isChecked;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row toggles its own box by day index, from the Monday row at 0 to the Sunday row at
        // 6. A full day returns early, so its hidden box never changes.
        switch (v.getId()) {
            case R.id.monday_lr:
                if (isDayFull(0))
                    return;
                if (checkBoxes[0].isChecked()) {
                    checkBoxes[0].setChecked(false);
                } else {
                    checkBoxes[0].setChecked(true);
                }
                // The box's change listener also writes this slot. The explicit write makes the
                // array match the box after the toggle.
                this.dayChecked[0] = checkBoxes[0].isChecked();
                break;
            case R.id.tuesday_lr:
                if (isDayFull(1))
                    return;
                if (checkBoxes[1].isChecked()) {
                    checkBoxes[1].setChecked(false);
                } else {
                    checkBoxes[1].setChecked(true);
                }
                this.dayChecked[1] = checkBoxes[1].isChecked();
                break;
            case R.id.wednesday_lr:
                if (isDayFull(2))
                    return;
                if (checkBoxes[2].isChecked()) {
                    checkBoxes[2].setChecked(false);
                } else {
                    checkBoxes[2].setChecked(true);
                }
                this.dayChecked[2] = checkBoxes[2].isChecked();
                break;
            case R.id.thursday_lr:
                if (isDayFull(3))
                    return;
                if (checkBoxes[3].isChecked()) {
                    checkBoxes[3].setChecked(false);
                } else {
                    checkBoxes[3].setChecked(true);
                }
                this.dayChecked[3] = checkBoxes[3].isChecked();
                break;
            case R.id.friday_lr:
                if (isDayFull(4))
                    return;
                if (checkBoxes[4].isChecked()) {
                    checkBoxes[4].setChecked(false);
                } else {
                    checkBoxes[4].setChecked(true);
                }
                this.dayChecked[4] = checkBoxes[4].isChecked();
                break;
            case R.id.saturday_lr:
                if (isDayFull(5))
                    return;
                if (checkBoxes[5].isChecked()) {
                    checkBoxes[5].setChecked(false);
                } else {
                    checkBoxes[5].setChecked(true);
                }
                this.dayChecked[5] = checkBoxes[5].isChecked();
                break;
            case R.id.sunday_lr:
                if (isDayFull(6))
                    return;
                if (checkBoxes[6].isChecked()) {
                    checkBoxes[6].setChecked(false);
                } else {
                    checkBoxes[6].setChecked(true);
                }
                this.dayChecked[6] = checkBoxes[6].isChecked();
                break;
        }
    }

    // A day that already holds four time plans cannot take another one
    private boolean isDayFull(int dayOfWeek) {
        // Reads the day's time plan list by list position, so getWeekPlans() must hold at least
        // seven entries ordered by day index. The limit of four matches the add-entry check in
        // CameraAlarmTimeOpen.
        return defencePlanInfo.getWeekPlans().get(dayOfWeek).getTimePlan().size() >= 4;
    }

    @Override
    public void onBackPressed() {
        // Builds the result in day order from dayChecked. For example, with Monday and Thursday
        // checked the result is "0,3".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < checkBoxes.length; i++) {
            if (dayChecked[i]) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(i);
            }
        }
        // An empty selection is refused: a dialog is shown, no result is set and the screen stays
        // open, so back must be pressed again after a day is chosen.
        if (buffer.length() > 0) {
            alarmDate = buffer.toString();
            Intent mIntent = new Intent();
            mIntent.putExtra("com.videogo.EXTRA_ALARM_DATE", alarmDate);
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            new AlertDialog.Builder(CameraAlarmDateSettingForIPc.this).setTitle(R.string.repeat)
                                                                      .setMessage(R.string.alarm_time_data_alert)
                                                                      .setPositiveButton(R.string.confirm, null)
                                                                      .show();
            // Clears the stored selection. The next back press rebuilds it from dayChecked, and
            // only onCreate reads this field.
            alarmDate = "";

        }
    }
}
