/*
 * Declares the callbacks, success or a failure code, that the add-detector presenter reports back
 * to its screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

@Deprecated
public class SearchDefendResultActivityContract {
    interface View2 extends BaseContract.BaseView{
        void onAddSucceeded();

        void onAddFailed(int errorCode);
    }

    interface Presenter extends BaseContract.Presenter{
    }
}
