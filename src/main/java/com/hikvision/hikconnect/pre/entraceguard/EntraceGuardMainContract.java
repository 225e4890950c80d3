/*
 * Pairs the view callbacks the door-guard screen implements with the loads its presenter offers:
 * the presenter asks the view to show loading, the list, no records or failure, and to refresh.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;

import java.util.List;

public class EntraceGuardMainContract {

    interface EntraceGuardMainView extends BaseContract.BaseView {

        /**
         * 刷新整个View
         */
        void refreshView();

        void showLoading();

        void showAlarmList(List<DoorAlarmDataInfo> list);

        void showNoRecord();

        void showLoadFailed();
    }

    interface Present extends BaseContract.Presenter {

        void loadAlarmList();

        void loadDoorStatus();

    }
}
