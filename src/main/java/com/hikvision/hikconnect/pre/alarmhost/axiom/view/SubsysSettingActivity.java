/*
 * Shows and edits the timing settings of one alarm-host subsystem: sounder duration, auto arm and
 * auto disarm with their times, weekend exception, late warning, two entry delays, exit delay and
 * perimeter delay. onCreate binds the views, sends every click to the presenter, and starts two
 * async requests, one for the current settings and one for their capability, each with a listener
 * holding the presenter. The show methods implement the view contract and redraw the screen from
 * the values passed in. Every edit, from a time picker or a result in onActivityResult, copies
 * presenter.config, changes one field, sets presenter.pendingOp to that field's code and calls
 * saveConfig.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.TimeInfo;
import com.hikvision.hikconnect.util.StringUtils;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;
import com.videogo.widget.TitleBar;

import unnamed.AlarmHostRepository;

public class SubsysSettingActivity extends BaseActivity implements SubsystemSettingContract.SubsystemSettingView, View.OnClickListener {


    /**
     * Request codes for the duration pickers; onActivityResult compares requestCode with these to
     * choose which field to save, so each must differ from the others.
     */
    static final int REQUEST_SELECT_DURATION = 0x3E9;
    static final int REQUEST_SELECT_ENTRY_DELAY_1 = 0x3EB;
    static final int REQUEST_SELECT_ENTRY_DELAY_2 = 0x3EC;
    static final int REQUEST_SELECT_EXIT_DELAY = 0x3ED;
    static final int REQUEST_SELECT_PERIMTER_DELAY = 0x3EE;

    //系统报警时长
    @BindView(R.id.title_bar)
    TitleBar mTitle;
    @BindView(R.id.ly_alarm_duration)
    LinearLayout mLyDuration;
    /**
     * Hidden by showSounderTime when the device sends no sounder time.
     */
    @BindView(R.id.tv_alarm_duration)
    TextView mTvDuration;

    //自动布防相关
    @BindView(R.id.iv_auto_arm)
    ImageView mIvAuroArm;
    /**
     * Row with the arm time; visible only while the auto arm switch is on.
     */
    @BindView(R.id.ly_auto_arm_time)
    LinearLayout mLyArmTime;
    @BindView(R.id.tv_auto_arm_time)
    TextView mTvArmTime;

    //自动撤防相关
    @BindView(R.id.iv_auto_disarm)
    ImageView mIvAutoDisarm;
    /**
     * Row with the disarm time; visible only while the auto disarm switch is on.
     */
    @BindView(R.id.ly_auto_disarm_time)
    LinearLayout mLyAutoDisarm;
    @BindView(R.id.tv_auto_disarm_time)
    TextView mTvDisarmTime;

    //一周中除去周六周日布防
    @BindView(R.id.iv_except_weekend)
    ImageView mIvWeekend;

    //晚警提醒
    @BindView(R.id.iv_late_warn)
    ImageView mIvLateWarn;
    /**
     * Row with the late warning time; visible only while late warning is on.
     */
    @BindView(R.id.ly_late_time)
    LinearLayout mLyLateTime;
    @BindView(R.id.tv_late_time)
    TextView mTvLateTime;//晚警提醒时间


    //进入延时
    @BindView(R.id.ly_delay1)
    LinearLayout mLyDelay1;
    /**
     * Label for the first entry delay row, filled in onCreate from entry_delay_format with the
     * number 1; the second row's label gets 2.
     */
    @BindView(R.id.tv_delay1)
    TextView mTvDelayText1;
    @BindView(R.id.tv_delay1_time)
    TextView mTvDelay1;

    @BindView(R.id.ly_delay2)
    LinearLayout mLyDelay2;
    @BindView(R.id.tv_delay2)
    TextView mTvDelayText2;
    @BindView(R.id.tv_delay2_time)
    TextView mTvDelay2;

    //退出延时
    @BindView(R.id.ly_exit_delay)
    LinearLayout mLyExitDelay;
    @BindView(R.id.tv_exit_time)
    TextView mTvExitTime;

    //周边延时
    @BindView(R.id.ly_p_delay)
    LinearLayout mLyPDelay;
    @BindView(R.id.tv_p_delay_time)
    TextView mTvPDelay;


    /**
     * Created in onCreate; holds the loaded config, the code of the save in progress and the last
     * value picked for each setting.
     */
    private SubsysSettingPresenter presenter;

    /**
     * Each time dialog is built on first use and then reused, so later opens only move it to the
     * time now on screen.
     */
    private TimePickerDialog armTimeDialog;
    private TimePickerDialog disarmTimeDialog;
    private TimePickerDialog lateTimeDialog;

    /**
     * Subsystem to edit, taken from the launching intent; 0 when the extra is absent.
     */
    private int subsysId;

    @Override
    public void onCreate(Bundle bundle) {
        // Orientation is fixed to portrait before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.activity_subsytem_setting);
        // Binding must follow setContentView, since it looks the views up in the layout just set.
        ButterKnife.bind(this);

        subsysId = getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 0);
        presenter = new SubsysSettingPresenter(this, subsysId, this);


        mTitle.setTitle(R.string.setting);
        mTitle.addBackButton();

        mTvDelayText1.setText(getString(R.string.entry_delay_format, 1));
        mTvDelayText2.setText(getString(R.string.entry_delay_format, 2));

        //click listener
        mLyDuration.setOnClickListener(this);
        mIvAuroArm.setOnClickListener(this);
        mLyArmTime.setOnClickListener(this);
        mIvAutoDisarm.setOnClickListener(this);
        mLyAutoDisarm.setOnClickListener(this);
        mIvWeekend.setOnClickListener(this);
        mIvLateWarn.setOnClickListener(this);
        mLyLateTime.setOnClickListener(this);
        mLyDelay1.setOnClickListener(this);
        mLyDelay2.setOnClickListener(this);
        mLyExitDelay.setOnClickListener(this);
        mLyPDelay.setOnClickListener(this);

        // The loading indicator stays until showSubsysTime hides it, or until showError shows an
        // error through showLoadingMessage.
        showLoading();
        //获取防区布撤防配置
        presenter.infoStatus = 1;
        AlarmHostRepository.getSubSysTime(presenter.deviceSerial)
                .asyncRemote(new SubsysInfoListener(presenter));
        presenter.capStatus = 1;
        AlarmHostRepository.getSubSysTimeCapability(presenter.deviceSerial)
                .asyncRemote(new SubsysCapabilityListener(presenter));
    }

    /**
     * Fills the whole screen from one settings object and hides the loading indicator. A null
     * Boolean flag counts as off, a null or empty time string falls back to a default (18:00 arm,
     * 08:00 disarm, 07:00 late warning), and a null number hides its value text.
     */
    @Override
    public final void showSubsysTime(SubSysTimeInfo subsysTimeInfo) {
        hideLoading();
        showSounderTime(subsysTimeInfo.sounderTime);
        // For example autoArmingEnable null gives false, so the switch shows off and the arm time
        // row is hidden.
        showAutoArmEnabled(subsysTimeInfo.autoArmingEnable != null && subsysTimeInfo
                .autoArmingEnable);
        showAutoArmTime(TextUtils.isEmpty(subsysTimeInfo.autoArming) ? "18:00" :
                subsysTimeInfo.autoArming);
        showAutoDisarmEnabled(subsysTimeInfo.autoDisarmingEnable != null && subsysTimeInfo
                .autoDisarmingEnable);
        showAutoDisarmTime(TextUtils.isEmpty(subsysTimeInfo.autoDisarming) ? "08:00" :
                subsysTimeInfo.autoDisarming);
        showWeekendExcept(subsysTimeInfo.weekendsExceptEnable != null && subsysTimeInfo
                .weekendsExceptEnable);
        showLateWarningEnabled(subsysTimeInfo.lateWarningEnable != null && subsysTimeInfo
                .lateWarningEnable);
        showLateWarning(TextUtils.isEmpty(subsysTimeInfo.lateWarning) ? "07:00" :
                subsysTimeInfo.lateWarning);
        showEnteyDelay1(subsysTimeInfo.enteyDelay1);

        showEnteyDelay2(subsysTimeInfo.enteyDelay2);
        showExitDelay(subsysTimeInfo.exitDelay);
        showPerimeterDelay(subsysTimeInfo.permeterDelayTime);
    }


    /**
     * A null value hides the duration text instead of showing zero; any number is turned into
     * display text by StringUtils.formatDuration.
     */
    @Override
    public final void showSounderTime(Integer v) {
        if (v == null) {
            mTvDuration.setVisibility(View.GONE);
            return;
        }
        mTvDuration.setText(StringUtils.formatDuration(v));
        mTvDuration.setVisibility(View.VISIBLE);
    }

    /**
     * The entry, exit and perimeter delay methods keep the same rule as showSounderTime: null
     * hides the value text, any number is shown through formatDuration.
     */
    @Override
    public final void showEnteyDelay1(Integer v) {
        if (v == null) {
            mTvDelay1.setVisibility(View.GONE);
            return;
        }
        mTvDelay1.setVisibility(View.VISIBLE);
        mTvDelay1.setText(StringUtils.formatDuration(v));
    }

    @Override
    public final void showEnteyDelay2(Integer v) {
        if (v == null) {
            mTvDelay2.setVisibility(View.GONE);
            return;
        }
        mTvDelay2.setVisibility(View.VISIBLE);
        mTvDelay2.setText(StringUtils.formatDuration(v));
    }

    @Override
    public final void showExitDelay(Integer v) {
        if (v == null) {
            mTvExitTime.setVisibility(View.GONE);
            return;
        }
        mTvExitTime.setVisibility(View.VISIBLE);
        mTvExitTime.setText(StringUtils.formatDuration(v));
    }

    @Override
    public final void showPerimeterDelay(Integer v) {
        if (v == null) {
            mTvPDelay.setVisibility(View.GONE);
            return;
        }
        mTvPDelay.setVisibility(View.VISIBLE);
        mTvPDelay.setText(StringUtils.formatDuration(v));
    }

    /**
     * Seeds the dialog with the arm time now on screen, parsed by StringUtils.parseTime, so after
     * loading it opens at the device value or at 18:00. The listener reads presenter.config when
     * the user confirms, not when the dialog is built, so it checks the config as it is at that
     * moment. The last constructor argument true asks TimePickerDialog for a 24-hour picker.
     */
    @Override
    public final void showAutoArmTimePicker() {
        TimeInfo t = StringUtils.parseTime(mTvArmTime.getText().toString().trim());
        if (armTimeDialog == null) {
            armTimeDialog = new TimePickerDialog(this, (v, h, m) -> {
                SubsysSettingPresenter presenter = this.presenter;
                // Zero padding gives the HH:mm form, e.g. hour 7 and minute 5 become "07:05",
                // which is what the equality check against autoDisarming compares.
                String time = String.format("%02d:%02d", h, m);
                // arm time must not collide with an enabled disarm time
                if (TextUtils.equals(presenter.config.SubSysTime.autoDisarming, time)
                        && Boolean.TRUE.equals(presenter.config.SubSysTime.autoDisarmingEnable)) {
                    // For example picking 08:00 while auto disarm is enabled at 08:00 replaces the
                    // time with nextMinute("08:00") before saving; if auto disarm is off, 08:00 is
                    // kept.
                    time = SubsysSettingPresenter.nextMinute(time);
                }
                // The picked, possibly shifted, time is kept on the presenter as well as written
                // into the copy below.
                presenter.savedArmTime = time;
                // The change goes into a copy, so config itself is left as it was while the
                // save is in progress.
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.autoArming = time;
                // pendingOp 4 marks this save as an arm time change for the presenter. Each
                // setting here uses its own code: 1, 4, 6, 9 and 10 to 13.
                presenter.pendingOp = 4;
                presenter.saveConfig(info);
            }, t.hour, t.minute, true);
        } else {
            // A reused dialog is reset to the time on screen, so it shows what is displayed now
            // rather than what was last picked.
            armTimeDialog.updateTime(t.hour, t.minute);
        }
        armTimeDialog.show();
    }

    /**
     * Same flow as the arm picker with the roles swapped: a pick equal to an enabled arm time is
     * moved on by nextMinute, then saved with pendingOp 6.
     */
    @Override
    public final void showAutoDisarmTimePicker() {
        TimeInfo t = StringUtils.parseTime(mTvDisarmTime.getText().toString().trim());
        if (disarmTimeDialog == null) {
            disarmTimeDialog = new TimePickerDialog(this, (v, h, m) -> {
                SubsysSettingPresenter presenter = this.presenter;
                String time = String.format("%02d:%02d", h, m);
                // disarm time must not collide with an enabled arm time
                if (TextUtils.equals(presenter.config.SubSysTime.autoArming, time)
                        && Boolean.TRUE.equals(presenter.config.SubSysTime.autoArmingEnable)) {
                    time = SubsysSettingPresenter.nextMinute(time);
                }
                presenter.savedDisarmTime = time;
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.autoDisarming = time;
                presenter.pendingOp = 6;
                presenter.saveConfig(info);
            }, t.hour, t.minute, true);
        } else {
            disarmTimeDialog.updateTime(t.hour, t.minute);
        }
        disarmTimeDialog.show();
    }

    /**
     * Late warning has no collision check; the formatted time is stored in
     * presenter.lateWarningTime and saved with pendingOp 9.
     */
    @Override
    public final void showLateTimePicker() {
        TimeInfo t = StringUtils.parseTime(mTvLateTime.getText().toString().trim());
        if (lateTimeDialog == null) {
            lateTimeDialog = new TimePickerDialog(this, (v, h, m) -> {
                SubsysSettingPresenter presenter = this.presenter;
                String time = presenter.lateWarningTime = String.format("%02d:%02d", h, m);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.lateWarning = time;
                presenter.pendingOp = 9;
                presenter.saveConfig(info);
            }, t.hour, t.minute, true);
        } else {
            lateTimeDialog.updateTime(t.hour, t.minute);
        }
        lateTimeDialog.show();
    }

    /**
     * Swaps the switch image and shows the arm time row only when enabled; the disarm and late
     * warning methods below do the same for their rows.
     */
    @Override
    public final void showAutoArmEnabled(boolean enabled) {
        mIvAuroArm.setImageResource(enabled ? R.drawable.autologin_on : R.drawable.autologin_off);
        mLyArmTime.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showAutoDisarmEnabled(boolean enabled) {
        mIvAutoDisarm.setImageResource(enabled ? R.drawable.autologin_on : R.drawable.autologin_off);
        mLyAutoDisarm.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The weekend switch has no time row, so only its image changes.
     */
    @Override
    public final void showWeekendExcept(boolean enabled) {
        mIvWeekend.setImageResource(enabled ? R.drawable.autologin_on : R.drawable.autologin_off);
    }

    @Override
    public final void showLateWarningEnabled(boolean enabled) {
        mIvLateWarn.setImageResource(enabled ? R.drawable.autologin_on : R.drawable.autologin_off);
        mLyLateTime.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The error code is turned into text by ErrorHandler and shown through the loading message
     * view.
     */
    @Override
    public final void showError(int errorCode) {
        showLoadingMessage(ErrorHandler.getErrorDesc(this, errorCode));
    }

    @Override
    public final void showAutoArmTime(String time) {
        mTvArmTime.setText(time);
    }

    @Override
    public final void showAutoDisarmTime(String time) {
        mTvDisarmTime.setText(time);
    }

    @Override
    public final void showLateWarning(String time) {
        mTvLateTime.setText(time);
    }

    /**
     * Every view given this listener in onCreate routes here; the presenter decides from the view
     * id what a tap does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        presenter.onClick(id);
    }

    /**
     * Handles picks from the duration screens. Each branch acts only on RESULT_OK, so a cancelled
     * pick changes nothing; it reads the chosen value from the extra with default 0, stores it on
     * the presenter, writes it into a copy of config and saves with its own code: 1 sounder, 10
     * and 11 entry delays, 12 exit delay, 13 perimeter delay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SubsysSettingPresenter presenter = this.presenter;
        if (requestCode == REQUEST_SELECT_DURATION) {
            if (resultCode == RESULT_OK) {
                presenter.sounderTime = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.sounderTime = presenter.sounderTime;
                presenter.pendingOp = 1;
                presenter.saveConfig(info);
            }
        } else if (requestCode == REQUEST_SELECT_ENTRY_DELAY_1) {
            if (resultCode == RESULT_OK) {
                presenter.enteyDelay1 = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.enteyDelay1 = presenter.enteyDelay1;
                presenter.pendingOp = 10;
                presenter.saveConfig(info);
            }
        } else if (requestCode == REQUEST_SELECT_ENTRY_DELAY_2) {
            if (resultCode == RESULT_OK) {
                presenter.enteyDelay2 = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.enteyDelay2 = presenter.enteyDelay2;
                presenter.pendingOp = 11;
                presenter.saveConfig(info);
            }
        } else if (requestCode == REQUEST_SELECT_EXIT_DELAY) {
            if (resultCode == RESULT_OK) {
                presenter.exitDelay = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.exitDelay = presenter.exitDelay;
                presenter.pendingOp = 12;
                presenter.saveConfig(info);
            }
        } else if (requestCode == REQUEST_SELECT_PERIMTER_DELAY && resultCode == RESULT_OK) {
            presenter.permeterDelay = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
            ConfigSubSysTimeInfo info = presenter.config.copy();
            info.SubSysTime.permeterDelayTime = presenter.permeterDelay;
            presenter.pendingOp = 13;
            presenter.saveConfig(info);
        }
    }
}
