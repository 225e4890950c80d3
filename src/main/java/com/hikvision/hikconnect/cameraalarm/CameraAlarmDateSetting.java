/*
 * Edits a set of repeat days as seven toggles, with index 0 for Monday through 6 for Sunday,
 * seeded from a comma-separated index list in the intent extra. dayChecked mirrors the boxes and
 * is what onBackPressed reads. Back, from the system key or the title bar, returns the checked
 * indices as a new list with RESULT_OK. With no day checked it shows an alert and stays open.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class CameraAlarmDateSetting extends RootActivity implements View.OnClickListener {
    private String dateValue = null;
    private TitleBar titleBar;

    private CheckBox[] dayCheckBoxes = null;
    /**
     * Mirror of the boxes' states in the same index order; onBackPressed reads this array, not the
     * boxes.
     */
    private boolean[] dayChecked = null;

    /**
     * Flips the box in code and copies its new state into stateList at order; for example, tapping
     * an unchecked Friday row sets dayChecked[4] to true.
     */
    private void checkCheckBox(CheckBox checkBox, boolean[] stateList, int order) {
        if (checkBox.isChecked())
            checkBox.setChecked(false);
        else
            checkBox.setChecked(true);
        stateList[order] = checkBox.isChecked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_date_setting);
        dateValue = getIntent().getStringExtra("com.videogo.EXTRA_ALARM_DATE");
        titleBar = findViewById(com.elvoro.Laview.R.id.title_bar);
        dayCheckBoxes = new CheckBox[7];
        dayCheckBoxes[0] = findViewById(R.id.monday_onoff);
        dayCheckBoxes[1] = findViewById(R.id.tuesday_onoff);
        dayCheckBoxes[2] = findViewById(R.id.wednesday_onoff);
        dayCheckBoxes[3] = findViewById(R.id.thursday_onoff);
        dayCheckBoxes[4] = findViewById(R.id.friday_onoff);
        dayCheckBoxes[5] = findViewById(R.id.saturday_onoff);
        dayCheckBoxes[6] = findViewById(R.id.sunday_onoff);
        dayChecked = new boolean[7];
        for (int i = 0; i < dayChecked.length; i++)
            dayChecked[i] = false;
        // 设置标题栏
        titleBar.setTitle(R.string.repeat);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back arrow goes through the same result logic as the system back
                // key.
                CameraAlarmDateSetting.this.onBackPressed();
            }
        });
        if (this.dateValue != null) {
            String[] strDays = dateValue.split(",");
            // "0,2" checks Monday and Wednesday; a part that does not parse, such as the single
            // empty part of "", leaves n at -1 and is skipped.
            if (strDays != null && strDays.length > 0) {
                for (int i = 0; i < strDays.length; i++) {
                    int n = -1;
                    try { n = Integer.parseInt(strDays[i]); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                    if (n >= 0) {
                        dayChecked[n] = true;
                        dayCheckBoxes[n].setChecked(true);
                    }
                }
            }
        }
        for (CheckBox dayOnOff : dayCheckBoxes)
            dayOnOff.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.sunday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.monday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.tuesday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.wednesday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.thursday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.friday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.saturday_lr)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row taps toggle the box through checkCheckBox; a tap on a box itself is already
            // toggled by the widget, so those cases below only copy its state.
            case R.id.friday_lr:
                checkCheckBox(dayCheckBoxes[4], dayChecked, 4);
                break;
            case R.id.sunday_lr:
                checkCheckBox(dayCheckBoxes[6], dayChecked, 6);
                break;
            case R.id.monday_lr:
                checkCheckBox(dayCheckBoxes[0], dayChecked, 0);
                break;
            case R.id.tuesday_lr:
                checkCheckBox(dayCheckBoxes[1], dayChecked, 1);
                break;
            case R.id.wednesday_lr:
                checkCheckBox(dayCheckBoxes[2], dayChecked, 2);
                break;
            case R.id.thursday_lr:
                checkCheckBox(dayCheckBoxes[3], dayChecked, 3);
                break;
            case R.id.saturday_lr:
                checkCheckBox(dayCheckBoxes[5], dayChecked, 5);
                break;
            case R.id.sunday_onoff:
                dayChecked[6] = dayCheckBoxes[6].isChecked();
                break;
            case R.id.monday_onoff:
                dayChecked[0] = dayCheckBoxes[0].isChecked();
                break;
            case R.id.tuesday_onoff:
                dayChecked[1] = dayCheckBoxes[1].isChecked();
                break;
            case R.id.wednesday_onoff:
                dayChecked[2] = dayCheckBoxes[2].isChecked();
                break;
            case R.id.thursday_onoff:
                dayChecked[3] = dayCheckBoxes[3].isChecked();
                break;
            case R.id.friday_onoff:
                dayChecked[4] = dayCheckBoxes[4].isChecked();
                break;
            case R.id.saturday_onoff:
                dayChecked[5] = dayCheckBoxes[5].isChecked();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Indices are appended in ascending order with commas between them, so Monday and Friday
        // checked give "0,4".
        StringBuffer days = new StringBuffer();
        for (int i = 0; i < this.dayCheckBoxes.length; i++) {
            if (this.dayChecked[i]) {
                if (days.length() > 0) {
                    days.append(",");
                }
                days.append(i);
            }
        }

        // Only a non-empty list is returned, and the screen closes through finish rather than
        // super.onBackPressed.
        if (days.length() > 0) {
            this.dateValue = days.toString();
            Intent data = new Intent();
            data.putExtra("com.videogo.EXTRA_ALARM_DATE", this.dateValue);
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // With no day checked the screen stays open behind the alert, and dateValue is cleared.
        new AlertDialog.Builder(this).setTitle(R.string.repeat).setMessage(R.string.alarm_time_data_alert).setPositiveButton(R.string.confirm, null).show();
        this.dateValue = "";
    }
}
