/*
 * Sends an add-detector request through the business layer and reports the outcome to the screen.
 * It shows a waiting dialog, subscribes in the background, reports success for each emitted item,
 * and dismisses the dialog on completion or error.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class SearchDefendResultActivityPresenter extends BasePresenter implements SearchDefendResultActivityContract.Presenter{
    SearchDefendResultActivityContract.View2 view;
    IAlarmHostBiz alarmHostBiz;

    public SearchDefendResultActivityPresenter(SearchDefendResultActivityContract.View2 view) {
        super(view);
        this.view = view;
        // The business object is created once per presenter and reused for every add request.
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    public void addDefend(String sessionId, int subsysId, String serialNumber) {
        Observable observable = alarmHostBiz.addDefend(sessionId, subsysId, serialNumber);
        view.showWaitingDialog();
        subscribeInBackground(observable, new Subscriber() {
            @Override
            public final void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public final void onError(Throwable e) {
                view.dismissWaitingDialog();
                // Codes are read only from AlarmHostException and VideoGoNetSDKException; any
                // other error is passed on as 0, which the screen shows as a generic failure.
                int errorCode = e instanceof AlarmHostException ? ((AlarmHostException) e).getErrorCode()
                        : e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                view.onAddFailed(errorCode);
            }

            @Override
            public final void onNext(Object o) {
                view.onAddSucceeded();
            }
        });
    }
}
