/*
 * Declares what the delay-time presenter may ask of its view: setting the confirmed delay or
 * reporting a failure.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

@Deprecated
public class DelayTimeSelectActivityContract {

    interface View2 extends BaseContract.BaseView {

        void setDelayTime(int delayTime);

        void showOperationFailed();
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
