/*
 * Backs the subsystem time-settings screen: the two listeners fill in the subsystem's time
 * configuration and the device's capability ranges, and taps turn into either a duration picker
 * screen or a save. A toggle tap builds an edited copy of the config, records the new values in
 * pending fields and sets pendingOp, then saveConfig sends the copy. Only when the device accepts
 * does the shared success handler copy the pending values into config and refresh the matching
 * row. In this code config changes only through the info reply and successful saves.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.TimeInfo;
import com.hikvision.hikconnect.util.StringUtils;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapResp;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;

public class SubsysSettingPresenter extends BasePresenter implements SubsystemSettingContract.Presenter {

    /**
     * Picks the matching entry out of the info reply and addresses every save request.
     */
    int subsysId;

    SubsystemSettingContract.SubsystemSettingView view;

    /**
     * Stays 0 until the capability reply arrives, then becomes 2 on success or 3 on failure, and 1
     * if this reply came second and filled the screen; infoStatus uses the same codes.
     */
    int capStatus;

    int infoStatus;

    /**
     * Supplies the min and max for each duration field passed to the picker screen; onClick
     * ignores taps while it is null.
     */
    SubSysTimeCapResp capability;

    /**
     * Holds the subsystem's accepted time settings; toggles edit a copy, and the fields here
     * change only after the device accepts a save.
     */
    ConfigSubSysTimeInfo config;

    /**
     * 保存某些配置的临时引用。
     */
    private boolean pendingArmEnable;
    private boolean pendingDisarmEnable;
    private String pendingArmTime;
    private String pendingDisarmTime;
    private boolean pendingWeekendEnable;
    private boolean pendingLateEnable;

    /**
     * Hold the new values for the ARM_TIME, DISARM_TIME and LATE_TIME operations; the success
     * handler copies them into config, so they must hold the new value when that save completes.
     */
    String savedArmTime;
    String savedDisarmTime;
    String lateWarningTime;

    /*声音持续时间*/
    int sounderTime = -1;
    /*进入延时1*/
    int enteyDelay1 = -1;
    /*进入延时2*/
    int enteyDelay2 = -1;
    /*退出延时*/
    int exitDelay = -1;
    /*周界防区延时*/
    int permeterDelay = -1;

    /**
     * Tells the single success handler which field the save in flight changed. It holds one code
     * at a time, so each reply applies whatever operation was set last.
     */
    int pendingOp;

    /**
     * Operation codes for pendingOp; together with the private codes 3 to 9 below, every value is
     * distinct, which the success handler's switch relies on.
     */
    public static final int SOUNDER_TIME = 1;
    public static final int ENTEY_DELAY1 = 10;
    public static final int ENTEY_DELAY2 = 11;
    public static final int EXIT_DELAY = 12;
    public static final int PERMETER_DELAY_TIME = 13;

    private static final int ARM_ENABLE = 3;
    private static final int ARM_TIME = 4;
    private static final int DISARM_ENABLE = 5;
    private static final int DISARM_TIME = 6;
    private static final int WEEKEND_ENABLE = 7;
    private static final int LATE_ENABLE = 8;
    private static final int LATE_TIME = 9;

    /**
     * Read once, when the presenter is created, because a field initializer runs before the
     * constructor body; later changes to the cache are not seen.
     */
    String deviceSerial = AlarmHostCache.getInstance().currentSerial;
    private Context context;
    /**
     * Copied from the cache's initialized flag in the constructor; while it is true, onClick only
     * shows a no-permission toast.
     */
    private boolean noPermission;

    /**
     * context must be an Activity, since onClick casts it to start the picker screen for a result.
     */
    public SubsysSettingPresenter(Context context, int subsysId, SubsystemSettingContract
            .SubsystemSettingView view) {
        super(view);
        this.subsysId = subsysId;
        this.view = view;
        this.context = context;
        this.noPermission = AlarmHostCache.getInstance().initialized;
    }

    @Override
    public void onClick(int viewId) {
        if(noPermission) {
            view.showToastResource(R.string.no_permission);
            return;
        }

        // Taps do nothing until both the capability and the matching config have arrived, because
        // most branches below read one or both.
        if(capability == null || config == null || config.SubSysTime == null) {
            return;
        }

        switch(viewId) {
            // Each of the five duration rows opens the picker screen with the field's current
            // value, the capability's min and max for that field, and a type that chooses the
            // title and tip; the request code names the field when the result comes back.
            case R.id.ly_p_delay: { // 周界防区延时时间
                Intent intent = new Intent(context, TimeSelectActivity.class);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME, config.SubSysTime
                        .permeterDelayTime);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MIN, capability.permeterDelayTime.min);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MAX, capability.permeterDelayTime
                        .max);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME_TYPE, TimeSelectActivity
                        .TYPE_P_DELAY);
                ((Activity) context).startActivityForResult(intent, TimeSelectActivity
                        .REQUEST_P_DELAY);
            } break;
            case R.id.ly_exit_delay: { // 退出延时
                Intent intent = new Intent(context, TimeSelectActivity.class);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME, config.SubSysTime.exitDelay);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MIN, capability.exitDelay.min);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MAX, capability.exitDelay.max);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME_TYPE, TimeSelectActivity
                        .TYPE_EXIT_DELAY);
                ((Activity) context).startActivityForResult(intent, TimeSelectActivity
                        .REQUEST_EXIT_DELAY);
            } break;
            case R.id.ly_delay2: { // 进入延时2
                Intent intent = new Intent(context, TimeSelectActivity.class);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME, config.SubSysTime
                        .enteyDelay2);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MIN, capability.enteyDelay2.min);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MAX, capability.enteyDelay2.max);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME_TYPE, TimeSelectActivity
                        .TYPE_DELAY2);
                ((Activity) context).startActivityForResult(intent, TimeSelectActivity
                        .REQUEST_DELAY2);
            } break;
            case R.id.ly_delay1: { // 进入延时1
                Intent intent = new Intent(context, TimeSelectActivity.class);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME, config.SubSysTime
                        .enteyDelay1);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MIN, capability.enteyDelay1.min);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MAX, capability.enteyDelay1.max);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME_TYPE, TimeSelectActivity
                        .TYPE_DELAY1);
                ((Activity) context).startActivityForResult(intent, TimeSelectActivity
                        .REQUEST_DELAY1);
            } break;
            case R.id.ly_alarm_duration: { // 报警时长
                Intent intent = new Intent(context, TimeSelectActivity.class);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME, config.SubSysTime
                        .sounderTime); // 设置默认值
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MIN, capability.sounderTime.min);
                intent.putExtra(TimeSelectActivity.EXTRA_RANGE_MAX, capability.sounderTime.max);
                intent.putExtra(TimeSelectActivity.EXTRA_SELECT_TIME_TYPE, TimeSelectActivity
                        .TYPE_ALARM_DURATION);
                ((Activity) context).startActivityForResult(intent, TimeSelectActivity
                        .REQUEST_SOUNDER_TIME);
            } break;
            case R.id.iv_auto_arm: {
                // Boolean.TRUE.equals treats a null flag as off, so a null flag toggles to on.
                pendingArmEnable = Boolean.TRUE.equals(config.SubSysTime.autoArmingEnable);
                pendingArmEnable = !pendingArmEnable; //自动布防开关切换；
                // The request is built on a copy, so config keeps the accepted values if the save
                // fails.
                ConfigSubSysTimeInfo newOne = config.copy();
                newOne.SubSysTime.autoArmingEnable = pendingArmEnable;
                // Cleared on every toggle, so a time bumped by an earlier toggle is not applied
                // again by the success handler.
                pendingArmTime = null; // 仅在需要时设置值，否则清除状态。
                if(!pendingArmEnable) {
                    newOne.SubSysTime.autoArming = null; // 同时关闭自动布防时间
                } else {
                    // 如果现在的情况是：
                    // 1) 自动撤防开关为启用；
                    // 2) 自动布撤防时间相同。
                    // 该情况下启动自动布防，会导致时间冲突。
                    // 自动将自动布防时间递增一分钟；
                    if(Boolean.TRUE.equals(config.SubSysTime.autoDisarmingEnable) && (TextUtils.equals(config.SubSysTime
                            .autoArming, config.SubSysTime.autoDisarming))) {
                        // For example, with both times at 23:59 the arm time sent becomes 00:00,
                        // and the success handler later stores it in config and the view.
                        pendingArmTime = nextMinute(config.SubSysTime.autoArming);
                        newOne.SubSysTime.autoArming = pendingArmTime; // 递增1分钟
                    }
                }
                pendingOp = ARM_ENABLE;
                saveConfig(newOne);
            } break;
            // The time-row taps only open a picker owned by the view; no save happens here.
            case R.id.ly_auto_arm_time: {
                view.showAutoArmTimePicker();
            } break;
            case R.id.iv_auto_disarm: {
                // Mirrors the auto-arm toggle with the roles swapped: turning it off clears the
                // disarm time in the request, and turning it on while auto-arm is on at the same
                // time moves the disarm time one minute later.
                pendingDisarmEnable = Boolean.TRUE.equals(config.SubSysTime.autoDisarmingEnable);
                pendingDisarmEnable = !pendingDisarmEnable;
                ConfigSubSysTimeInfo newOne = config.copy();
                newOne.SubSysTime.autoDisarmingEnable = pendingDisarmEnable;
                pendingDisarmTime = null;
                if(!pendingDisarmEnable) {
                    newOne.SubSysTime.autoDisarming = null;
                } else {
                    // 如果现在的情况是：
                    // 1) 自动布防开关为启用；
                    // 2) 自动布撤防时间相同。
                    // 该情况下启动自动撤防，会导致时间冲突。
                    // 自动将自动撤防时间递增一分钟；
                    if(Boolean.TRUE.equals(config.SubSysTime.autoArmingEnable) && (TextUtils.equals(config.SubSysTime
                            .autoDisarming, config.SubSysTime.autoArming))) {
                        pendingDisarmTime = nextMinute(config.SubSysTime.autoDisarming);
                        newOne.SubSysTime.autoDisarming = pendingDisarmTime;
                    }
                }
                pendingOp = DISARM_ENABLE;
                saveConfig(newOne);
            } break;

            case R.id.ly_auto_disarm_time: {
                view.showAutoDisarmTimePicker();
            } break;
            case R.id.iv_except_weekend: {
                // This toggle only flips the flag; no time field changes.
                pendingWeekendEnable = config.SubSysTime.weekendsExceptEnable;
                pendingWeekendEnable = !pendingWeekendEnable;
                ConfigSubSysTimeInfo newOne = config.copy();
                newOne.SubSysTime.weekendsExceptEnable = pendingWeekendEnable;
                pendingOp = WEEKEND_ENABLE;
                saveConfig(newOne);
            } break;
            case R.id.iv_late_warn: {
                pendingLateEnable = config.SubSysTime.lateWarningEnable;
                pendingLateEnable = !pendingLateEnable;
                ConfigSubSysTimeInfo newOne = config.copy();
                newOne.SubSysTime.lateWarningEnable = pendingLateEnable;
                // Turning the warning off also drops its time from the request, while turning it
                // on keeps the time already in config.
                if(!pendingLateEnable) {
                    newOne.SubSysTime.lateWarning = null;
                }
                pendingOp = LATE_ENABLE;
                saveConfig(newOne);
            } break;
            case R.id.ly_late_time: {
                view.showLateTimePicker();
            } break;
        }
    }

    /**
     * Shows loading and sends the whole edited config for this subsystem. On success, the switch
     * on pendingOp copies just the changed values into config and updates that row of the view; an
     * unknown code only hides loading. On error, config is left as it was and the error code goes
     * to the view.
     */
    public final void saveConfig(ConfigSubSysTimeInfo mConfig) {
        view.showLoading();
        AlarmHostRepository.configSubSysTime(deviceSerial,
                subsysId, mConfig).asyncRemote(new AsyncListener<Object, BaseException>(){
            @Override
            public void onResult(Object result, From from) {
                view.hideLoading();
                switch(pendingOp) {
                    case ARM_ENABLE:
                        config.SubSysTime.autoArmingEnable = pendingArmEnable;
                        view.showAutoArmEnabled(pendingArmEnable);
                        if(pendingArmTime != null) {
                            config.SubSysTime.autoArming = pendingArmTime;
                            view.showAutoArmTime(pendingArmTime);
                        }
                        break;
                    case DISARM_ENABLE:
                        config.SubSysTime.autoDisarmingEnable = pendingDisarmEnable;
                        view.showAutoDisarmEnabled(pendingDisarmEnable);
                        if(pendingDisarmTime != null) {
                            view.showAutoDisarmTime(pendingDisarmTime);
                            config.SubSysTime.autoDisarming = pendingDisarmTime;
                        }
                        break;
                    case ARM_TIME:
                        config.SubSysTime.autoArming = savedArmTime;
                        view.showAutoArmTime(savedArmTime);
                        break;
                    case DISARM_TIME:
                        config.SubSysTime.autoDisarming = savedDisarmTime;
                        view.showAutoDisarmTime(savedDisarmTime);
                        break;
                    case WEEKEND_ENABLE:
                        config.SubSysTime.weekendsExceptEnable = pendingWeekendEnable;
                        view.showWeekendExcept(pendingWeekendEnable);
                        break;
                    case LATE_ENABLE:
                        config.SubSysTime.lateWarningEnable= pendingLateEnable;
                        view.showLateWarningEnabled(pendingLateEnable);
                        break;
                    case LATE_TIME:
                        config.SubSysTime.lateWarning= lateWarningTime;
                        view.showLateWarning(lateWarningTime);
                        break;
                    case SOUNDER_TIME:
                        config.SubSysTime.sounderTime = sounderTime;
                        view.showSounderTime(sounderTime);
                        break;
                    case ENTEY_DELAY1:
                        config.SubSysTime.enteyDelay1 = enteyDelay1;
                        view.showEnteyDelay1(enteyDelay1);
                        break;
                    case ENTEY_DELAY2:
                        config.SubSysTime.enteyDelay2 = enteyDelay2;
                        view.showEnteyDelay2(enteyDelay2);
                        break;
                    case EXIT_DELAY:
                        config.SubSysTime.exitDelay = exitDelay;
                        view.showExitDelay(exitDelay);
                        break;
                    case PERMETER_DELAY_TIME:
                        config.SubSysTime.permeterDelayTime = permeterDelay;
                        view.showPerimeterDelay(permeterDelay);
                        break;
                }
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.hideLoading();
                view.showError(e.getErrorCode());
            }
        });
    }

    /**
     * Parses orgMinute with StringUtils.parseTime, adds one minute and returns a two-digit hour
     * and minute joined by a colon, wrapping at the end of the hour and of the day: 08:14 gives
     * 08:15, 08:59 gives 09:00 and 23:59 gives 00:00. The parsed result is used without a null
     * check.
     */
    static String nextMinute(String orgMinute) {
        TimeInfo tmp = StringUtils.parseTime(orgMinute);
        if(tmp.minute < 59) {
            tmp.minute++;
        } else {
            if(tmp.hour < 23) {
                tmp.minute = 0;
                tmp.hour ++;
            } else {
                tmp.hour = 0;
                tmp.minute = 0;
            }
        }
        return String.format("%02d:%02d", tmp.hour, tmp.minute);
    }
}
