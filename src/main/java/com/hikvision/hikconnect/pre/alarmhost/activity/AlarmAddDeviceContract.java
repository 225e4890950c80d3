/*
 * Callbacks AlarmAddDevicePresenter makes into the add-device screen when a request ends, plus the
 * presenter type.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public interface AlarmAddDeviceContract {

    interface View2 extends BaseContract.BaseView {
        void onDefendAdded();

        void showAddDefendError(int errorCode);

        void onSubSystemAdded();

        void onDeviceTypeChecked(int errorCode, int deviceTypeCode);
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
