/*
 * Connects AlarmHostSettingActivity to the alarm host business layer supplied by BizFactory. Each
 * call builds an Observable from IAlarmHostBiz and updates the view first. It then hands the
 * Observable to BasePresenter's subscribeInBackground, and results return as view callbacks.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import rx.Observable;
import rx.Subscriber;

public class AlarmHostSettingActivityPresenter extends BasePresenter implements AlarmHostSettingActivityContract.Presenter {
    private IAlarmHostBiz alarmHostBiz;
    private AlarmHostSettingActivityContract.SettingView view;

    public AlarmHostSettingActivityPresenter(AlarmHostSettingActivityContract.SettingView view) {
        super(view);
        this.view = view;
        // The business object is looked up by its interface, IAlarmHostBiz, through BizFactory.
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public final void setVoiceState(String deviceSerial, int soundStatus) {
        Observable observable = this.alarmHostBiz.setVoiceState(deviceSerial, soundStatus);
        // The waiting dialog is shown before subscribing. Both completion and error dismiss it,
        // and any emitted value is ignored.
        this.view.showWaitingDialog();
        subscribeInBackground(observable, new Subscriber<Object>() {
            @Override
            public final void onCompleted() {
                AlarmHostSettingActivityPresenter.this.view.dismissWaitingDialog();
            }

            @Override
            public final void onError(Throwable throwable) {
                AlarmHostSettingActivityPresenter.this.view.dismissWaitingDialog();
            }

            @Override
            public final void onNext(Object object) {
            }
        });
    }

    @Override
    public final void loadVoiceState(String deviceSerial) {
        Observable<GetVoiceStateResp> observable = this.alarmHostBiz.getVoiceState(deviceSerial);
        // The screen is switched to load state 0 before the request starts. onNext passes the
        // response to showVoiceState, onError shows the failed state through showLoadFailed, and
        // onCompleted does nothing.
        this.view.showLoadState(0);
        subscribeInBackground(observable, new Subscriber<GetVoiceStateResp>() {
            @Override
            public final void onNext(GetVoiceStateResp state) {
                AlarmHostSettingActivityPresenter.this.view.showVoiceState(state);
            }

            @Override
            public final void onError(Throwable throwable) {
                AlarmHostSettingActivityPresenter.this.view.showLoadFailed();
            }

            @Override
            public final void onCompleted() {
            }
        });
    }
}
