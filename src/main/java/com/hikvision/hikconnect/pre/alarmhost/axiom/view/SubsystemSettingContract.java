/*
 * Defines the contract between view and presenter for the subsystem time-settings screen: the
 * presenter drives each settings row through the view's show methods and asks the view to open
 * time pickers.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;

/**
 * 子系统设置 契约类
 */
public class SubsystemSettingContract {

    interface SubsystemSettingView extends BaseContract.BaseView {

        void showAutoArmTime(String time);

        void showAutoArmEnabled(boolean enabled);

        void showAutoDisarmTime(String time);

        void showAutoDisarmEnabled(boolean enabled);

        void showWeekendExcept(boolean enabled);

        void showLateWarningEnabled(boolean enabled);

        void showLateWarning(String time);

        /**
         * Fills the whole screen at once; the listeners call it only after both the capability
         * reply and the config reply have succeeded.
         */
        void showSubsysTime(SubSysTimeInfo subsysTime);

        void showError(int errorCode);

        void showSounderTime(Integer iTime);

        void showEnteyDelay1(Integer iTime);

        void showEnteyDelay2(Integer iTime);

        void showExitDelay(Integer iTime);

        void showPerimeterDelay(Integer iTime);

        void showAutoArmTimePicker();

        void showAutoDisarmTimePicker();

        void showLateTimePicker();

    }

    interface Presenter extends BaseContract.Presenter {
        void onClick(int viewId);
    }
}
