/*
 * Connects the binding page to the alarm host business object. The activity and
 * BindCameraSubscriber reach its view and alarmHostBiz fields directly to start requests and to
 * report their results.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;

/**
 * 探测器关联相机的presenter层逻辑
 */
public class DetectorBindCameraActivityPresenter extends BasePresenter implements DetectorBindCameraActivityContract.Presenter {

    DetectorBindCameraActivityContract.BindView2 view;
    IAlarmHostBiz alarmHostBiz;

    public DetectorBindCameraActivityPresenter(DetectorBindCameraActivityContract.BindView2 view) {
        super(view);
        this.view = view;
        //设置业务对象

        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }


}
