/*
 * Declares the view callbacks that the door dialog implements and the subscribers call: progress,
 * success and failure for opening, closing and password validation, plus notifyCallback after a
 * status query.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.app.BaseContract;

public class EntraceDoorOperateDialogContract {

    interface Presenter extends BaseContract.Presenter {
    }

    interface EntraceDoorOperateView extends BaseContract.BaseView {
        void showOpeningDoor();

        void showOpenFailure(int errorCode);

        void showClosingDoor();

        void showCloseFailure(int errorCode);

        void showOpenSuccess();

        void showValidateFailure(int errorCode);

        void showCloseSuccess();

        void showCloseDoorSuccess();

        void showLoading();

        void notifyCallback();
    }
}
