/*
 * Declares the presenter and view roles for the detector-camera binding page; the view receives
 * bind and unbind results through four callbacks.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public class DetectorBindCameraActivityContract {
    interface Presenter extends BaseContract.Presenter {
    }

    interface BindView2 extends BaseContract.BaseView {
        void onBindSuccess();

        void onBindFailed();

        void onUnbindFailed();

        void onUnbindSuccess();
    }
}
