/*
 * Sends a new entry or exit delay for a subsystem through the business layer, then reports back to
 * SystemDelayTimeActivity. Each request carries both delays, taking the unchanged one from the
 * SubSystemInfo it is given. On success it writes the new value into that same object, posts a
 * DelayTimeEvent with both delays and redraws the screen from the updated currentDelay; on failure
 * it shows a generic message and redraws the old state.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import unnamed.DelayTimeEvent;
import rx.Subscriber;

@Deprecated
public class SystemDelayTimeActivityPresent extends BasePresenter {
    private SystemDelayTimeActivity view;
    private IAlarmHostBiz alarmHostBiz = null;

    public SystemDelayTimeActivityPresent(SystemDelayTimeActivity systemDelayTimeActivity) {
        super(systemDelayTimeActivity);
        view = systemDelayTimeActivity;
    }

    /**
     * The waiting dialog is shown before subscribing and dismissed by onCompleted or onError.
     * Example: delayType 0, delayTime 30 and a stored exit delay of 20 send the subsystem index
     * with 30 and 20.
     */
    public final void setDelay(String sessionId, final SubSystemInfo subSystemInfo, final int delayTime, final int delayType) {
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
        Observable observable;

        view.showWaitingDialog();
        if (delayType == 0) {
            observable = alarmHostBiz.setSystemDelay(sessionId, subSystemInfo.subsysIdx, delayTime, subSystemInfo.getOutDelayTime());
        } else {
            observable = alarmHostBiz.setSystemDelay(sessionId, subSystemInfo.subsysIdx, subSystemInfo.getInDelayTime(), delayTime);
        }

        subscribeInBackground(observable, new Subscriber() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                int errorCode = 0;
                if (e instanceof AlarmHostException) {
                    errorCode = ((AlarmHostException) e).getErrorCode();
                } else if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                view.showLoadingMessage(view.getResources().getString(R.string.operational_fail));
                view.updateDelayDisplay();
            }

            @Override
            public void onNext(Object o) {
                // The value is applied only after the host accepted it, so the SubSystemInfo the
                // activity holds, the same object, stays in step with the device; the event
                // carries both delays after the update.
                if (delayType == 0) {
                    subSystemInfo.setInDelayTime(delayTime);
                } else {
                    subSystemInfo.setOutDelayTime(delayTime);
                }
                EventBus.getDefault().post(new DelayTimeEvent(subSystemInfo.getInDelayTime(), subSystemInfo.getOutDelayTime()));

                // currentDelay must be set before the redraw, because updateDelayDisplay reads it
                // to pick the marked row.
                view.currentDelay = delayTime;
                view.updateDelayDisplay();
            }
        });
    }
}
