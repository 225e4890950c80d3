/*
 * Loads the detector types available for a device and saves the type chosen for a zone, driving
 * the selection page through its view. Each call builds an Observable from the alarm host business
 * object and passes it to subscribeInBackground. The subscriber maps the outcome onto the view.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

/**
 * Description:选择探测器类型的页面presenter
 */
public class DetectorTypeSelectActivityPresenter extends BasePresenter implements DetOrDefTypeSelectActivityContract.Presenter {

    /**
     * 探测器或者防区类型选择界面
     */
    private DetOrDefTypeSelectActivityContract.DetOrDefTypeSelectView view;
    /**
     * 业务对象
     */
    private IAlarmHostBiz alarmHostBiz;

    /**
     * @param view 探测器或者防区类型选择界面
     */
    public DetectorTypeSelectActivityPresenter(DetOrDefTypeSelectActivityContract.DetOrDefTypeSelectView view) {
        super(view);
        this.view = view;

        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
 
    }

    @Override
    public final void loadTypeList(String deviceSerial) {
        // 0 加载中
        view.showLoadState(0);

        Observable request = alarmHostBiz.getDetectorTypeList(deviceSerial);

        subscribeInBackground(request, new Subscriber() {
            @Override
            public void onCompleted() {
                // 1 加载完成
                view.showLoadState(1);
            }

            @Override
            public void onError(Throwable e) {
                // 2 加载失败
                view.showLoadState(2);
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item must be a GetDetectorTypeListResp for this cast to succeed.
                // The list reaches the view here, before completion sets the done state.
                GetDetectorTypeListResp getDetectorTypeListResp = (GetDetectorTypeListResp) o;
                view.showTypeList(getDetectorTypeListResp);
            }
        });
    }

    @Override
    public final void selectDefendType(String hostSerial, final String type, int defendId) {
        Observable request = alarmHostBiz.setDetectorType(hostSerial, type, defendId);
        view.showLoading();
        subscribeInBackground(request, new Subscriber() {
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                if (e instanceof AlarmHostException) {
                    ((AlarmHostException)e).getErrorCode();
                }else if (e instanceof VideoGoNetSDKException){
                    ((VideoGoNetSDKException)e).getErrorCode();
                }
                view.showLoadFailure();
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                view.highlightSelectedType(type);
            }
        });
    }
}
