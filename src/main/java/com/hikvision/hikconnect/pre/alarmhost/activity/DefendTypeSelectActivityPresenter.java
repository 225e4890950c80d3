/*
 * Loads the defend-area type list for an alarm host and sends the user's choice back, driving a
 * DetOrDefTypeSelectView through loading states. Both methods build an observable from the
 * alarm-host business object, update the view before subscribing, and react in the subscriber
 * callbacks.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.BaseSubscriber;
import rx.Observable;

public class DefendTypeSelectActivityPresenter extends BasePresenter implements DetOrDefTypeSelectActivityContract.Presenter {


    /**
     * Obtained once per presenter from BizFactory and shared by both requests.
     */
    private IAlarmHostBiz alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);

    private DetOrDefTypeSelectActivityContract.DetOrDefTypeSelectView view;
    public DefendTypeSelectActivityPresenter(DetOrDefTypeSelectActivityContract.DetOrDefTypeSelectView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void loadTypeList(String serialNumber) {
        // The view gets state 0 before the request, 1 when it completes and 2 if it fails.
        // onCompleted and onError are mutually exclusive in RxJava, so at most one of 1 or 2
        // follows 0.
        Observable observable = alarmHostBiz.getDefendTypeList(
                serialNumber);
        view.showLoadState(0);

        subscribeInBackground(observable, new BaseSubscriber(){

            @Override
            public void onNext(Object obj) {
                // Each emitted item must be a GetDefendAreaTypeListResp; anything else throws
                // ClassCastException inside onNext.
                GetDefendAreaTypeListResp response = (GetDefendAreaTypeListResp) obj;
                view.showTypeList(response);
            }

            @Override
            public void onCompleted() {
                view.showLoadState(1);
            }

            @Override
            public void onError(Throwable throwable) {
                view.showLoadState(2);
            }
        });
    }

    @Override
    public void selectDefendType(String serialNumber, final String typeId, int defendId) {

        Observable observable =
                alarmHostBiz.setDefendAreaType(serialNumber, typeId, defendId);
        view.showLoading();

        subscribeInBackground(observable, new BaseSubscriber(){
            @Override
            public void onCompleted() {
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
                // Whatever the exception type, the view gets showLoadFailure after the loading
                // indicator is hidden.
                view.showLoadFailure();
            }

            @Override
            public void onNext(Object obj) {
                // The highlight follows only an emitted item, so a request that ends without
                // emitting leaves the old highlight in place.
                view.highlightSelectedType(typeId);
            }
        });

    }
}
