/*
 * Sends delay-time changes for an alarm host to the device and reports the outcome to the
 * AlarmTimeSettingView. Subsystem and zone delays go through the IAlarmHostBiz object, and the
 * alarm continue time goes through AlarmHostRepository. Each setter shows loading, runs the call
 * in the background, and on success tells the view the new selected value. It then posts an
 * EventBus event: DelayTimeEvent for subsystem delays, Point2 for zone delays,
 * AlarmContinueTimeEvent for the continue time. Every failure path hides loading and calls
 * onSaveFailed with the errorCode field.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmContinueTimeEvent;
import unnamed.AlarmHostRepository;
import rx.Observable;
import unnamed.DelayTimeEvent;
import unnamed.Point2;
import rx.Subscriber;

/**
 * 报警主机延时时间设置的具体实现
 */
public class AlarmTimeSettingPresenter extends BasePresenter implements AlarmTimeSettingContract.Presenter {

    private AlarmTimeSettingContract.AlarmTimeSettingView view;
    // 报警主机业务对象
    private IAlarmHostBiz alarmHostBiz = null;

    /**
     * Passed to onSaveFailed by every failure path; the constructor sets it to 0 and no code in
     * this class assigns it afterwards.
     */
    int errorCode;

    public AlarmTimeSettingPresenter(AlarmTimeSettingContract.AlarmTimeSettingView view) {
        super(view);
        this.errorCode = 0;
        this.view = view;
        // Created once per presenter and shared by setSubSystemDelay and setDelayTime;
        // applyDelayTime does not use it.
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    // 查找目标值的下标；未找到时，目标值大于0返回数组长度，否则返回-1
    public static int indexOf(int values[], int target) {
        if (values != null) {
            boolean found = false;
            int i;
            for (i = 0; i < values.length; i++) {
                if (values[i] == target) {
                    found = true;
                    break;
                }
            }
            // Example with values {10, 30, 60}: target 30 returns 1, target 45 returns 3 (the
            // length), and target 0 or -5 returns -1; a null array also returns -1.
            return found ? i : target > 0 ? values.length : -1;
        } else {
            return -1;
        }
    }

    /**
     * Type 1 changes the in-delay and any other type changes the out-delay, but the device call
     * always carries both values, so the unchanged one is read from subSystemInfo.
     */
    public final void setSubSystemDelay(String deviceSerial, final SubSystemInfo subSystemInfo, final int delaySec, final int type) {
        Observable observable;
        view.showLoading();
        if (type == 1) {
            // Example: with in 30, out 60, type 1 and delaySec 45, the request sends (45, 60);
            // type 2 would send (30, 45).
            observable = alarmHostBiz.setSystemDelay(deviceSerial, subSystemInfo.subsysIdx, delaySec, subSystemInfo.getOutDelayTime());
        } else {
            observable = alarmHostBiz.setSystemDelay(deviceSerial, subSystemInfo.subsysIdx, subSystemInfo.getInDelayTime(), delaySec);
        }
        subscribeInBackground(observable, new Subscriber() {
            @Override
            public final void onCompleted() {
                view.hideLoading();
            }

            @Override
            public final void onError(Throwable th) {
                view.hideLoading();
                if (th instanceof AlarmHostException) {
                    ((AlarmHostException) th).getErrorCode();
                } else if (th instanceof VideoGoNetSDKException) {
                    ((VideoGoNetSDKException) th).getErrorCode();
                }
                view.onSaveFailed(errorCode);
            }

            @Override
            public final void onNext(Object obj) {
                // Update the local copy only after the device accepts the change, so the DelayTimeEvent
                // event below carries both values as they now stand on the device.
                if (type == 1) {
                    subSystemInfo.setInDelayTime(delaySec);
                } else {
                    subSystemInfo.setOutDelayTime(delaySec);
                }

                EventBus.getDefault().post(new DelayTimeEvent(subSystemInfo.getInDelayTime(), subSystemInfo.getOutDelayTime()));
                view.showSelectedDelay(delaySec);
            }
        });
    }

    /**
     * Unlike setSubSystemDelay, this sends only the one delay being changed, and its type codes
     * are 4 and 5 rather than 1 and 2.
     */
    public final void setDelayTime(String deviceSerial, int subSysId, final int delayTime, final int type) {
        // type为4时设置进门延时，否则设置出门延时
        Observable observable;
        if (type == 4) {
            observable = alarmHostBiz.setInDelayTime(deviceSerial, subSysId, delayTime);
        } else {
            observable = alarmHostBiz.setOutDelayTime(deviceSerial, subSysId, delayTime);
        }

        view.showLoading();
        subscribeInBackground(observable, new Subscriber() {
            @Override
            public final void onCompleted() {
                view.hideLoading();
            }

            @Override
            public final void onError(Throwable th) {
                view.hideLoading();

                if (th instanceof AlarmHostException) {
                    ((AlarmHostException) th).getErrorCode();
                } else if (th instanceof VideoGoNetSDKException) {
                    ((VideoGoNetSDKException) th).getErrorCode();
                }

                view.onSaveFailed(errorCode);
            }

            @Override
            public final void onNext(Object obj) {
                // The type goes out as x and the value as y; DefendSettingActivity handles x 4 and
                // 5 and updates its in or out delay row.
                EventBus.getDefault().post(new Point2(type, delayTime));
                view.showSelectedDelay(delayTime);
            }
        });
    }

    /**
     * Writes the alarm continue time through AlarmHostRepository's asyncRemote listener instead of
     * an Rx subscription.
     */
    public final void applyDelayTime(String deviceSerial, final int delayTime) {
        view.showLoading();
        AlarmHostRepository.setWarnContinueTime(deviceSerial, delayTime).asyncRemote(new AsyncListener() {
            @Override
            public final void onError(Throwable obj) {
                // The cast requires every error delivered here to be a BaseException.
                BaseException baseException = (BaseException) obj;
                super.onError(baseException);
                view.hideLoading();
                // view is checked for null only after dismissWaitingDialog has already used it above.
                if (view != null) {
                    baseException.getErrorCode();
                    view.onSaveFailed(errorCode);
                }
            }

            @Override
            public final void onResult(Object obj, From from) {
                view.hideLoading();
                view.showSelectedDelay(delayTime);
                // AlarmContinueTimeEvent carries only the new value, posted after the view has
                // been updated.
                EventBus.getDefault().post(new AlarmContinueTimeEvent(delayTime));
            }
        });
    }

    /**
     * Codes 1 and 4 give the in-delay title, 2 and 5 the out-delay title, and 3 the continue-time
     * title; any other code returns -1.
     */
    public static int getDelayTimeTitle(int type) {
        switch (type) {
            case 1:
            case 4:
                return R.string.host_in_delay_time;
            case 2:
            case 5:
                return R.string.host_out_delay_time;
            case 3:
                return R.string.alarm_radio_continue_time;
            default:
                return -1;
        }
    }
}
