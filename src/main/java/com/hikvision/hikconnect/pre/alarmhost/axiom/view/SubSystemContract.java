package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;

/**
 * subsystem contract
 *
 *
 */

public class SubSystemContract {

    /**
     * The view side of the subsystem screen: it shows arming state and maps error codes to
     * messages.
     */
    interface View2 extends BaseContract.BaseView {
        /**
         * update arming status
         * @param arming arming status
         */
        void updateArmStatus(String arming);
        /**
         * show error message
         * @param errorCode
         */
        void showError(int errorCode);
    }

    /**
     * Receives raw view ids from the fragment's click handler and decides which device request to
     * send.
     */
    interface Presenter extends BaseContract.Presenter {
        /**
         * handle the button click
         * @param id
         */
        void onClick(int id);
    }

}
