/*
 * Sends a chosen in or out delay for one defend area to the alarm host and reports the outcome to
 * the view. saveDelayTime picks the request by periodValue and shows loading. On success it echoes
 * the requested value back through setDelayTime; on failure it calls showOperationFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.BaseSubscriber;
import rx.Observable;

@Deprecated
public class DelayTimeSelectActivityPresenter extends BasePresenter implements DelayTimeSelectActivityContract.Presenter {

    private DelayTimeSelectActivityContract.View2 view;

    /**
     * Created in the constructor from BizFactory and reused for every save.
     */
    private IAlarmHostBiz alarmHostBiz;

    public DelayTimeSelectActivityPresenter(DelayTimeSelectActivityContract.View2 view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /**
     * delayTime is in seconds, and it is final because the subscriber's onNext reads it after this
     * method returns.
     */
    public void saveDelayTime(String serialNumber, int defendId, final int delayTime, int periodValue) {

        Observable observable;
        if (periodValue == 0) {  //0入侵
            observable = alarmHostBiz.setInDelayTime(serialNumber, defendId, delayTime);
        } else {
            observable = alarmHostBiz.setOutDelayTime(serialNumber, defendId, delayTime);  //离家
        }

        view.showLoading();

        subscribeInBackground(observable, new BaseSubscriber(){
            @Override
            public void onCompleted() {
                // onCompleted and onError are mutually exclusive in RxJava, so the loading
                // indicator is hidden once per finished request.
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                if (throwable instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) throwable).getErrorCode();
                } else if (throwable instanceof VideoGoNetSDKException) {
                    int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                view.showOperationFailed();
            }

            @Override
            public void onNext(Object obj) {
                // The view receives the value that was requested, not anything read from the
                // emitted item.
                view.setDelayTime(delayTime);
            }
        });
    }
}
