package com.hikvision.hikconnect.devicemgt.safemode;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameraalarm.CameraAlarmDateSetting;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager2;
import unnamed.SaveOrDeleteTask;

public class DeviceSafeModePlanSetActivity extends RootActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener
{

    /**
     * 标题栏
     */
    private TitleBar titleBar;
    private ViewGroup timeLayout;
    private TextView timeState;
    private ViewGroup dateLayout;
    private TextView dateState;
    private ViewGroup atHomeLayout;
    private CheckBox atHomeCheckbox;
    private ViewGroup outDoorLayout;
    private CheckBox outDoorCheckbox;
    private ViewGroup asleepLayout;
    private CheckBox asleepCheckbox;


    DeviceInfoEx deviceInfo;

    // 用来存放当前设备所有安防模式计划
    List<DeviceSafeModePlan> plans;

    // 用来标识是新增状态还是修改状态
    int mode;
    /**
     * 当设置为新增模式的时候会使用到
     */
    final static int MODE_ADD = 1;
    /**
     * 当设置为修改模式的时候会使用到
     */
    final static int MODE_EDITE = 2;
    DeviceSafeModePlan plan;
    int index; // 仅当模式为修改的时候某些逻辑会涉及修改安防计划对应的列表下标

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_safemode_plan_set_page);
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);

        timeLayout = (ViewGroup) findViewById(R.id.time_layout);
        dateLayout = (ViewGroup) findViewById(R.id.date_layout);
        timeState = (TextView) findViewById(R.id.time_state);
        dateState = (TextView) findViewById(R.id.date_state);
        atHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
        atHomeCheckbox = (CheckBox) findViewById(R.id.at_home_checkbox);
        outDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
        outDoorCheckbox = (CheckBox) findViewById(R.id.out_door_checkbox);
        asleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
        asleepCheckbox = (CheckBox) findViewById(R.id.asleep_checkbox);

        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);

        if (null == deviceInfo)
        {
            showToastResource(R.string.device_have_not_added);
            finish();
        }
        else
        {
            // This list is the device's own list; saves build a separate copy, and the list itself
            // is never modified here.
            plans = deviceInfo.safeModePlanList;
            if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN"))
            {
                plan = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN");
                // A plan passed in the intent means a new plan is being added; without it the
                // screen edits the plan at the given index.
                mode = MODE_ADD;
            }
            else
            {
                // The index defaults to 0 when absent, so an edit launch without the extra opens
                // the first plan.
                index = getIntent().getIntExtra("com.videogo.EXTRA_INDEX", 0);
                // The plan is copied so that edits on this screen leave the shared list untouched
                // until the save succeeds.
                plan = plans.get(index).copy();
                mode = MODE_EDITE;
            }
        }

        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        titleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 先检查是否与已有时段冲突
                if (timeError())
                {
                    new AlertDialog.Builder(DeviceSafeModePlanSetActivity.this)
                            .setMessage(R.string.safemode_plan_duplicate)
                            .setPositiveButton(R.string.i_know, null)
                            .show();
                }
                else
                {
                    // 进行保存动作
                    List<DeviceSafeModePlan> temp = new ArrayList<>(plans);
                    if (mode == MODE_ADD)
                    {
                        temp.add(plan);
                    }
                    else
                    {
                        // In edit mode the plan replaces the entry at the same index, keeping the
                        // list order.
                        temp.set(index, plan);
                    }
                    SaveOrDeleteTask task = new SaveOrDeleteTask(DeviceSafeModePlanSetActivity.this, deviceInfo.getDeviceSerial(), mode)
                    {
                        @Override
                        public final void onResult(Boolean b)
                        {
                            super.onResult(b);
                            // The result and finish happen only on success; on failure the screen
                            // stays open with the user's edits.
                            if (b)
                            {
                                Intent intent = new Intent();// 添加完毕之后就要返回前一个界面了
                                // The caller receives the edited plan, plus its index in edit
                                // mode, so it can update its own list.
                                intent.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
                                if (mode == MODE_EDITE)
                                {
                                    intent.putExtra("com.videogo.EXTRA_INDEX", index);
                                }
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    };
                    task.execute(new List[]{temp});
                }
            }
        });

        // The plan is null only when no device was found, and finish() has already been called
        // then.
        if (plan != null)
        {
            timeState.setText(plan.time);
            dateState.setText(buildDaysText(plan.weekDays));
            updateCheckBoxes(plan.safeMode);
        }

        timeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        atHomeLayout.setOnClickListener(this);
        outDoorLayout.setOnClickListener(this);
        asleepLayout.setOnClickListener(this);
    }

    /**
     * Exactly one box is checked for a known mode; any other value leaves all three unchecked.
     */
    private void updateCheckBoxes(String c)
    {
        atHomeCheckbox.setChecked("AT_HOME".equals(c));
        outDoorCheckbox.setChecked("OUT_DOOR".equals(c));
        asleepCheckbox.setChecked("AT_SLEEP".equals(c));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.time_layout:
            {
                if (plan != null)
                {
                    // plan.time must be "HH:mm"; a string without a colon or with non-numbers
                    // throws here.
                    String[] split = plan.time.split(":");
                    // The final true selects a 24-hour picker, matching the 24-hour format written
                    // by onTimeSet.
                    new TimePickerDialog(this, this, Integer.parseInt(split[0]), Integer.parseInt(split[1]), true).show();
                }
                break;
            }

            case R.id.date_layout:
            {
                launchDateSetting();
                break;
            }

            case R.id.at_home_layout:
            {
                plan.safeMode = "AT_HOME";
                updateCheckBoxes(plan.safeMode);
                break;
            }

            case R.id.out_door_layout:
            {
                plan.safeMode = "OUT_DOOR";
                updateCheckBoxes(plan.safeMode);
                break;
            }

            case R.id.asleep_layout:
            {
                plan.safeMode = "AT_SLEEP";
                updateCheckBoxes(plan.safeMode);
                break;
            }
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // The hour and minute are padded to two digits, e.g. 9 and 5 become "09:05", so the string
        // matches other plans in timeError().
        plan.time = String.format("%1$02d:%2$02d", hourOfDay, minute);
        timeState.setText(plan.time);
    }

    /**
     * Plans store days as 1 to 7 with Monday as 1; the date screen uses values one lower, e.g.
     * "1,3,7" is sent as "0,2,6".
     */
    private void launchDateSetting()
    {
        if (plan != null)
        {
            String date = plan.weekDays;
            if (!TextUtils.isEmpty(date))
            {
                String[] split = date.split(",");
                for (int i = 0; i < split.length; i++)
                {
                    // Each entry must be an integer; a non-numeric entry throws
                    // NumberFormatException.
                    split[i] = String.valueOf(Integer.parseInt(split[i]) - 1);
                }
                date = TextUtils.join(",", split);
            }
            Intent intent = new Intent(this, CameraAlarmDateSetting.class);
            intent.putExtra("com.videogo.EXTRA_ALARM_DATE", date);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            String date = data.getStringExtra("com.videogo.EXTRA_ALARM_DATE");
            if (!TextUtils.isEmpty(date))
            {
                String[] split = date.split(",");
                for (int i = 0; i < split.length; i++)
                {
                    // This reverses the shift in launchDateSetting, e.g. "0,2,6" becomes "1,3,7"
                    // again.
                    split[i] = String.valueOf(Integer.parseInt(split[i]) + 1);
                }
                date = TextUtils.join(",", split);
            }
            // An empty or null result is stored as is, so the plan can end up with no days.
            plan.weekDays = date;
            dateState.setText(buildDaysText(plan.weekDays));
        }
    }

    /**
     * 根据安防模式的计划时间构建一段简单的文字来显示当前的日程安排
     */
    private String buildDaysText(String dayofweek)
    {
        if (dayofweek == null)
        {
            return null;
        }
        if (dayofweek.equalsIgnoreCase("1,2,3,4,5,6,7"))
        {
            return getString(R.string.everyday);
        }
        if (dayofweek.equalsIgnoreCase("1,2,3,4,5"))
        {
            return getString(R.string.workday);
        }
        if (dayofweek.equalsIgnoreCase("6,7"))
        {
            return getString(R.string.weekend);
        }
        StringBuffer sb = new StringBuffer();
        String[] days = dayofweek.split(",");
        if (days.length > 0)
        {
            String sp = getString(R.string.day_separator);
            for (int i = 0; i < days.length; i++)
            {
                // An unparsable entry falls back to 1 and shows as Monday instead of being
                // skipped.
                int date = 1;
                try
                {
                    date = Integer.parseInt(days[i]);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                // Zero or negative values are skipped; values above 7 still add a separator but an
                // empty name.
                if (date > 0)
                {
                    if (sb.length() > 0)
                        sb.append(sp);

                    String dateStr = "";
                    switch (date)
                    {
                        case 1:
                            dateStr = getString(R.string.monday);
                            break;
                        case 2:
                            dateStr = getString(R.string.tuesday);
                            break;
                        case 3:
                            dateStr = getString(R.string.wednesday);
                            break;
                        case 4:
                            dateStr = getString(R.string.thursday);
                            break;
                        case 5:
                            dateStr = getString(R.string.friday);
                            break;
                        case 6:
                            dateStr = getString(R.string.saturday);
                            break;
                        case 7:
                            dateStr = getString(R.string.sunday);
                            break;
                    }
                    sb.append(dateStr);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断新设置的安防时段是否会与已经存在的安防时段冲突;
     */
    private boolean timeError()
    {
        boolean timeError = false;

        // weekDays must not be null here, or split throws.
        String[] planDate = plan.weekDays.split(",");
        ArrayList<String> dateList = new ArrayList<>();

        for (int i = 0; i < planDate.length; i++)
        {
            dateList.add(planDate[i]);
        }

        int size = plans.size();

        for (int i = 0; i < size && !timeError; i++)
        {
            DeviceSafeModePlan defencePlanTime = plans.get(i);
            // The plan being edited has the same id as its list entry and is skipped, so it does
            // not conflict with itself.
            if (defencePlanTime.id != plan.id)
            {
                // Times are compared as strings, so both must use the same zero-padded form.
                if (defencePlanTime.time.equals(plan.time)
                        && !(defencePlanTime.safeMode).equals(plan.safeMode))
                { // 时间相等但是模式不同
                    String[] exsitDate = defencePlanTime.weekDays.split(",");
                    for (int j = 0; j < exsitDate.length; j++)
                    {
                        if (dateList.contains(exsitDate[j]))
                        {
                            timeError = true;
                            // This break leaves only the day loop; the outer loop stops through
                            // its !timeError condition.
                            break;
                        }
                    }
                }
            }
        }
        return timeError;
    }
}
