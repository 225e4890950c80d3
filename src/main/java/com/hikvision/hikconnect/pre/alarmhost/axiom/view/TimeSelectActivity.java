/*
 * Lets the user choose one duration from a list of the presets that fall inside the passed range,
 * plus a custom row fed by a time picker, with the current value checked. Row taps and picker
 * results change which row is checked. The selection is returned only when the user leaves by the
 * back key or the title bar's back button. An unchanged value finishes without a result, and for
 * the timeout type a value above 599 first needs confirmation in a dialog.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmTimePickerBuilder;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.TimeSelectInfo;
import com.hikvision.hikconnect.util.StringUtils;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimePickerDialog2;
import unnamed.TimeSelectAdapter;

public class TimeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, TimePickerDialog2.TimePickerCallback {

    /* input */
    /** 选择时长的类型 */
    public static final String EXTRA_SELECT_TIME_TYPE = "com.videogoEXTRA_SELECT_TIME_TYPE";
    /** 当前选择的时长 */
    public static final String EXTRA_SELECT_TIME = "com.videogoEXTRA_SELECT_TIME";
    /** 可选的时长最小值 */
    public static final String EXTRA_RANGE_MIN = "com.videogoEXTRA_RANGE_MIN";
    /** 可选时长的最大值 */
    public static final String EXTRA_RANGE_MAX = "com.videogoEXTRA_RANGE_MAX";

    /* output */
    public static final String EXTRA_SELECTED_TIME = "com.videogoEXTRA_SELECT_TIME";

    /**
     * The type only sets the title and whether the tip shows, except TYPE_OUT_TIME, which also
     * asks for confirmation above 599.
     */
    public static final int TYPE_DELAY1 = 1;
    public static final int TYPE_DELAY2 = 2;
    public static final int TYPE_EXIT_DELAY = 4;
    public static final int TYPE_P_DELAY = 5;
    public static final int TYPE_ALARM_DURATION = 3;
    public static final int TYPE_OUT_TIME = 6;

    /**
     * A preset is offered only when it lies inside [rangeMin, rangeMax]; a range of 0 to 60, for
     * example, lists 5, 10, 30 and 60.
     */
    private static final int[] presetTimes = {5, 10, 30, 60, 90, 120, 240}; // 预设值
    /**
     * The caller passes these to startActivityForResult to tell which field a result belongs to.
     */
    public static final int REQUEST_DELAY1 = 1003;
    public static final int REQUEST_DELAY2 = 1004;
    public static final int REQUEST_EXIT_DELAY = 1005;
    public static final int REQUEST_P_DELAY = 1006;
    public static final int REQUEST_SOUNDER_TIME = 1001;

    private ListView timeList;
    private TimeSelectAdapter adapter;
    private List<TimeSelectInfo> timeInfos = new ArrayList<TimeSelectInfo>();
    private TitleBar titleBar;
    private LinearLayout tipLayout;
    private TextView tipText;

    private int selectType;
    /**
     * The value passed in, or -1 when there is none; finishWithSelection compares against it to
     * avoid returning an unchanged value.
     */
    private int selectedTime;
    private int rangeMin;
    private int rangeMax;
    private AlertDialog limitDialog;

    /**
     * Keeps the chosen timeout while the confirmation dialog is open, so confirming can return it.
     */
    private int pendingTimeout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);

        // Missing extras fall back to the first entry-delay type, no current value, and an open
        // range from 0 to Integer.MAX_VALUE.
        selectType = getIntent().getIntExtra(EXTRA_SELECT_TIME_TYPE, TYPE_DELAY1);
        selectedTime = getIntent().getIntExtra(EXTRA_SELECT_TIME, -1);
        rangeMin = getIntent().getIntExtra(EXTRA_RANGE_MIN, 0);
        rangeMax = getIntent().getIntExtra(EXTRA_RANGE_MAX, Integer.MAX_VALUE);

        for(int preset : presetTimes) {
            if(preset >= rangeMin && preset <= rangeMax) {
                TimeSelectInfo info = new TimeSelectInfo();
                info.time = preset;
                timeInfos.add(info);
            }
        }

        // Becomes true when a preset row already holds the current value, which leaves the custom
        // row unchecked.
        boolean manualItemCreated = false;
        if(selectedTime != -1) {
            for(TimeSelectInfo info : timeInfos) {
                if(info.time == selectedTime) {
                    info.checked = true;
                    manualItemCreated = true;
                    break;
                }
            }
        }

        // 添加手动设置时间行
        TimeSelectInfo manual = new TimeSelectInfo();
        // The custom row is always last; when the current value is not a preset, this row carries
        // it checked, so a current value of 45 shows as a checked custom 45.
        manual.custom = true;
        if (selectedTime != -1 && !manualItemCreated) {
            manual.checked = true;
            manual.time = selectedTime;
        }
        timeInfos.add(manual);

        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        // Leaving by the title bar's back button returns the selection just as the system back key
        // does.
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });

        timeList = (ListView) findViewById(R.id.lv_time);
        tipLayout = (LinearLayout) findViewById(R.id.ly_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);

        // An unknown type sets no title and leaves the tip layout as it is.
        switch (selectType) {
            case TYPE_DELAY1:
                titleBar.setTitle(getString(R.string.entry_delay_format, 1));
                tipText.setText(R.string.entry_delay_tip);
                break;
            case TYPE_DELAY2:
                titleBar.setTitle(getString(R.string.entry_delay_format, 2));
                tipText.setText(R.string.entry_delay_tip);
                break;
            case TYPE_EXIT_DELAY:
                titleBar.setTitle(R.string.exit_delay);
                tipText.setText(R.string.entry_delay_tip);
                break;
            case TYPE_P_DELAY:
                titleBar.setTitle(R.string.perimeter_alarm_delay_time);
                tipText.setText(R.string.perimeter_defend_tip);
                break;
            case TYPE_ALARM_DURATION:
                titleBar.setTitle(R.string.alarm_radio_continue_time);
                tipLayout.setVisibility(View.GONE);
                break;
            case TYPE_OUT_TIME:
                titleBar.setTitle(R.string.timeout_defend_area);
                tipLayout.setVisibility(View.GONE);
                break;
        }

        // Below 3600 the picker works in minutes. From 3600 up it includes seconds, matching how
        // onTimeSelected converts the picked value.
        if(rangeMax < 3600) {
            picker = new AlarmTimePickerBuilder().createPicker(this).setMinuteSecondRange(rangeMax).show().setDefaultSelection().setOnTimeSelectedListener(this).picker;
        } else {
            picker = new AlarmTimePickerBuilder().createPicker(this).setHourMinuteSecondRange(rangeMax).show().setZeroDefaultSelection().setOnTimeSelectedListener(this).picker;
        }

        adapter = new TimeSelectAdapter(this, timeInfos);
        timeList.setAdapter(adapter);
        timeList.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    /**
     * Acts on the first checked row. If that row still equals selectedTime, the screen closes
     * without setting a result; for the timeout type above 599 the dialog decides; otherwise the
     * screen finishes with RESULT_OK and the value. With no checked row it just closes. For
     * example, opening with 30 and tapping the 60 preset returns 60.
     */
    final void finishWithSelection() {
        boolean hasSelection = false;
        for(TimeSelectInfo info : timeInfos) {
            if(info.checked) {
                hasSelection = true;
                if(info.time == selectedTime) {
                    finish();
                } else if(info.time > 599 && selectType == TYPE_OUT_TIME) {
                    pendingTimeout = info.time;
                    showTimeLimitDialog();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_TIME, info.time);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }

        if(!hasSelection) {
            finish();
        }
    }

    /**
     * The dialog is built once and reused; confirming returns pendingTimeout and closes the
     * screen, while cancelling only dismisses the dialog and keeps the screen open for another
     * choice.
     */
    private void showTimeLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.time_out_limit_tip)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_SELECTED_TIME, pendingTimeout);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        limitDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //只在手动列才弹出 时间选择器
        TimeSelectInfo info = timeInfos.get(position);
        // Tapping the checked preset changes nothing, while the custom row reopens the picker even
        // when checked, so its value can be changed.
        if (info.checked && !info.custom) return;

        if(info.custom) {
            picker.show();
        } else {
            clearSelections();
            info.checked = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every row and zeroes the custom row's value, so after a preset is chosen the custom
     * row no longer shows an old custom time.
     */
    private void clearSelections() {
        for(TimeSelectInfo info : timeInfos) {
            info.checked = false;
            if(info.custom) {
                info.time = 0; // 手动设置栏清零。
            }
        }
    }

    /**
     * Built in onCreate with a range matching rangeMax and reopened from the custom row.
     */
    private TimePickerDialog2<String> picker;

    /**
     * Combines the picked columns the same way the picker was set up: below 3600 the value is the
     * first column times 60 plus the second, so 1 and 30 give 90; from 3600 up, hour, minute and
     * second give seconds, so 1, 0 and 30 give 3630. An out-of-range value shows a message and
     * leaves the selection unchanged; otherwise only the custom row is checked, holding the value.
     */
    @Override
    public final void onTimeSelected(int hour, int minute, int second) {
        int selected;
        if(rangeMax >= 3600) {
            selected = hour * 3600 + minute * 60 + second;
        } else {
            selected = hour * 60 + minute;
        }
        // For example, with rangeMax 240 a pick of 5 and 0 gives 300 and is refused.
        if(selected > rangeMax) {
            showLoadingMessage(getString(R.string.max_time_range_format, StringUtils.formatDuration(rangeMax)));
            return;
        }
        if(selected < rangeMin) {
            showLoadingMessage(getString(R.string.min_time_range_format, StringUtils.formatDuration(rangeMin)));
            return;
        }

        clearSelections();
        for(TimeSelectInfo info : timeInfos) {
            if(info.custom) { // 判断手动设置单元格
                info.time = selected;
                info.checked = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismissing the picker leaves the current selection as it was.
     */
    @Override
    public final void onCancel() {
        // do nothing
    }
}
