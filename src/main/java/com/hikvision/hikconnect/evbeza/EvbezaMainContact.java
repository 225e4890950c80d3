/*
 * Defines the presenter and view roles for the panel screen; the view side holds the five
 * callbacks the presenter uses to switch between loading, content and failure.
 */
package com.hikvision.hikconnect.evbeza;

import com.videogo.app.BaseContract;
import com.videogo.pyronix.bean.PyronixInfo;

/**
 * Contract between the Evbeza main screen and its presenter.
 */
public class EvbezaMainContact {
    interface Present extends BaseContract.Presenter {
    }

    interface View extends BaseContract.BaseView {
        void showLoading();

        void showInfo(PyronixInfo infoEx);

        void refreshInfo(PyronixInfo infoEx);

        void showSettingCanceled();

        void showLoadFailure(String reason);
    }
}
