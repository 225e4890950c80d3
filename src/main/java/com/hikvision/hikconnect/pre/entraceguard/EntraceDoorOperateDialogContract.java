package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.app.BaseContract;

public class EntraceDoorOperateDialogContract {

    /**
     * Empty marker interface that fixes this feature's presenter type.
     */
    interface Presenter extends BaseContract.Presenter {
    }

    /**
     * The failure methods take the server error code, or 0 when the error type is not recognised.
     */
    interface EntraceDoorOperateView extends BaseContract.BaseView {
        void showOpeningDoor();

        void showOpenFailure(int i);

        void showClosingDoor();

        void showCloseFailure(int i);

        void showOpenSuccess();

        void showValidateFailure(int i);

        void showCloseSuccess();

        void showCloseDoorSuccess();

        void showLoading();

        void notifyCallback();
    }
}
