/*
 * Declares the presenter and view roles for the delay screen; the view receives a saved delay or a
 * value to restore after failure.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public interface AlarmTimeSettingContract {
    interface Presenter extends BaseContract.Presenter {
    }

    interface AlarmTimeSettingView extends BaseContract.BaseView {
        /**
         * 选中当前设置的时间
         */
        void showSelectedDelay(int time);

        void onSaveFailed(int errorTime);
    }
}
