/*
 * Screen for choosing a delay, in seconds, for either a sub-system or a defense zone; which one
 * comes from the "key_des_type" extra. It lists preset delays plus a custom row that opens a
 * minute/second picker. The chosen value goes to AlarmTimeSettingPresenter through submitDelay,
 * which picks the call by desType. The presenter answers through showSelectedDelay or
 * onSaveFailed, and both bring the adapter selection and the picker wheels back in line. desType,
 * subSystemInfo and defendId are read from the intent in onCreate and used by every later submit.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.adapter.AlarmTimeSettingAdapter;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.widget.TitleBar;

import unnamed.DelayPickerCallback;
import unnamed.LocalInfoManager;
import unnamed.TimePickerDialog2;

public class AlarmTimeSettingActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AlarmTimeSettingContract.AlarmTimeSettingView,
        TimePickerDialog2.TimePickerCallback, DelayPickerCallback {
    /**
     * Values of the "key_des_type" extra. TYPE_SYS_INQUEST_DELAY needs neither subSystemInfo nor
     * defendId.
     */
    private static final int TYPE_NONE = -1;
    private static final int TYPE_SYS_ARM_PERIOD = 1;
    private static final int TYPE_SYS_EXIT_PERIOD = 2;
    private static final int TYPE_SYS_INQUEST_DELAY = 3;
    private static final int TYPE_DEFEND_ENTER_PERIOD = 4;
    private static final int TYPE_DEFEND_EXIT_PERIOD = 5;

    private AlarmTimeSettingAdapter adapter;
    private AlarmTimeSettingPresenter presenter;
    private TimePickerDialog2<String> timePicker;

    /**
     * Stays TYPE_NONE when the extra is missing; submitDelay then sends nothing.
     */
    private int desType = TYPE_NONE;
    /**
     * 与此方案相关，原始参数值
     */
    private int originValue = 0;
    /**
     * 子系统信息
     */
    private SubSystemInfo subSystemInfo;
    /**
     * 防区ID
     */
    private int defendId;
    private String deviceSerial;
    /**
     * Preset delays in seconds. The list row right after them, at position 7, opens the custom
     * picker.
     */
    private final int[] presetDelays = new int[]{5, 10, 30, 60, 90, 120, 240};

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.title)
    TitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_time_setting);
        ButterKnife.bind(this);
        desType = getIntent().getIntExtra("key_des_type", TYPE_NONE);
        originValue = getIntent().getIntExtra("key_origin_value", 0);
        switch (desType) {
            case TYPE_SYS_ARM_PERIOD:
            case TYPE_SYS_EXIT_PERIOD:
                // Both sub-system types need this extra, because the picker's maximum is read from
                // it further down.
                subSystemInfo = getIntent().getParcelableExtra
                        ("com.videogo.EXTRA_SYSTEM_INFO");
                break;
            case TYPE_DEFEND_ENTER_PERIOD:
            case TYPE_DEFEND_EXIT_PERIOD:
                // Falls back to -1 when the intent carries no zone id.
                defendId = getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_ID", -1);
                break;
            default:
                break;
        }
        presenter = new AlarmTimeSettingPresenter(this);
        // The serial sent with every submit is taken from LocalInfoManager's pushToken field.
        deviceSerial = LocalInfoManager.getInstance().pushToken;
        String header = "";
        if (desType == TYPE_SYS_ARM_PERIOD || desType == TYPE_SYS_EXIT_PERIOD) {
            header = getResources().getString(R.string.alarm_host_time_setting_tips);
        }
        // The position of originValue among the presets is passed to the adapter as its first
        // selection.
        int defaultIndex = AlarmTimeSettingPresenter.indexOf(presetDelays, originValue);

        adapter = new AlarmTimeSettingAdapter(presetDelays, header, defaultIndex, originValue);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        AlarmTimePickerBuilder builder = new AlarmTimePickerBuilder().createPicker(this);
        // 60 is kept for TYPE_NONE and unknown types.
        int maxDefendTime = 60;
        switch (desType) {
            case TYPE_SYS_ARM_PERIOD:
            case TYPE_SYS_EXIT_PERIOD: {
                maxDefendTime = subSystemInfo.getMaxDelayTime();
                break;
            }
            case TYPE_DEFEND_ENTER_PERIOD:
            case TYPE_DEFEND_EXIT_PERIOD: {
                // 599 seconds gives minutes 0m to 9m, with 9m allowing up to 59s; 5999 gives 0m to
                // 99m in the same way.
                maxDefendTime = 599;
                break;
            }
            case TYPE_SYS_INQUEST_DELAY: {
                maxDefendTime = 5999;
                break;
            }
            default:
        }

        // Every type uses the two-level minute/second picker, even for the 5999-second limit.
        AlarmTimePickerBuilder rangeBuilder = builder
            .setMinuteSecondRange(maxDefendTime)
            .show();
        if (rangeBuilder.picker != null) {
            rangeBuilder.picker.setOptionsChangeListener(this);
        }
        // Default wheels are "1m" and "1s", and the activity receives onTimeSelected.
        this.timePicker = rangeBuilder
            .setDefaultSelection()
            .setOnTimeSelectedListener(this)
            .picker;

        int titleResId = AlarmTimeSettingPresenter.getDelayTimeTitle(desType);
        // A non-positive resource id leaves the title bar's default title.
        if (titleResId > 0) {
            mTitleBar.setTitle(titleResId);
        }

        mTitleBar.addBackButton();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Current delay: the selected preset when the adapter's index is in range, otherwise the
        // custom value.
        int time = adapter.selectedIndex >= 0 && adapter.selectedIndex < adapter.presetDelays.length ? adapter
                .presetDelays[adapter.selectedIndex] : adapter.customDelay;

        presenter.errorCode = time;
        // The wheels are reset to the current value before the picker can open. Example: 90
        // seconds selects (1, 30).
        timePicker.setSelectOptions(time / 60, time % 60);
        // Preset rows submit at once, and the row at presetDelays.length opens the picker. A later
        // position does nothing.
        if (position < presetDelays.length) {
            submitDelay(presetDelays[position]);
        } else if (position == presetDelays.length) {
            timePicker.show();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onTimeSelected(int first, int second, int third) {
        // The third wheel is ignored. Example: (2, 15) submits 2 * 60 + 15 = 135 seconds.
        submitDelay(first * 60 + second);
    }

    /**
     * 提交选择的时长
     */
    private void submitDelay(int time) {
        // The type constant passed along tells the presenter arm from exit, or enter from exit.
        switch (desType) {
            case TYPE_SYS_ARM_PERIOD:
                presenter.setSubSystemDelay(deviceSerial, subSystemInfo, time, TYPE_SYS_ARM_PERIOD);
                break;
            case TYPE_SYS_EXIT_PERIOD:
                presenter.setSubSystemDelay(deviceSerial, subSystemInfo, time, TYPE_SYS_EXIT_PERIOD);
                break;
            case TYPE_SYS_INQUEST_DELAY:
                presenter.applyDelayTime(deviceSerial, time);
                break;
            case TYPE_DEFEND_ENTER_PERIOD:
                presenter.setDelayTime(deviceSerial, defendId, time, TYPE_DEFEND_ENTER_PERIOD);
                break;
            case TYPE_DEFEND_EXIT_PERIOD:
                presenter.setDelayTime(deviceSerial, defendId, time, TYPE_DEFEND_EXIT_PERIOD);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCustomTimeChanged(int minute, int second) {
        // A 0m 0s choice moves the wheels to 0m 1s, but customDelay below still records 0.
        if (0 == minute && 0 == second) {
            timePicker.setSelectOptions(0, 1);
        }
        adapter.customDelay = minute * 60 + second;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showSelectedDelay(int time) {
        // 选中默认值
        int selectedIndex = AlarmTimeSettingPresenter.indexOf(presetDelays, time);
        // Selects the preset that matches the saved value, or falls back to the custom row.
        adapter.updateSelection(selectedIndex, time);
    }

    @Override
    public final void onSaveFailed(int time) {
        // After the failure message, the selection and wheels go back to the time the presenter
        // passed in.
        showLoadingMessage(getResources().getString(R.string.operational_fail));
        int selectedIndex = AlarmTimeSettingPresenter.indexOf(presetDelays, time);
        adapter.updateSelection(selectedIndex, time);
        timePicker.setSelectOptions(time / 60, time % 60);
    }
}
