/*
 * Groups the contract between the add card or remote control screen and its presenter. The view
 * callbacks let the presenter report loaded details, success, count limits and error codes.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;

public class AddCardRemoteCtrlContract {

    interface Presenter extends BaseContract.Presenter {
    }

    interface AddCardRemoteCtrlView extends BaseContract.BaseView {

        void showRemoteCtrlInfo(RemoteCtrlInfo remoteCtrlInfo);
        void showCardInfo(CardInfo cardInfo);
        void showError(int errorCode);
        void onAddSuccess();
        void onRemoteCtrlCountLimit();
        void onCardCountLimit();
    }
}
