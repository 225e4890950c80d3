/*
 * Pairs an empty presenter interface with View2, the callbacks the presenter uses to report a
 * finished or failed add.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;

public class AddWirelessDeviceContract {
    interface Presenter extends BaseContract.Presenter {
    }

    interface View2 extends BaseContract.BaseView {
        /**
         * 添加结果
         */
        void onAddResult(boolean isAssociates);

        /**
         * 添加失败
         */
        void onAddError(int errorCode);
    }
}
