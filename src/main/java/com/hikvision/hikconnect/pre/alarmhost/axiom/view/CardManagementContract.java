/*
 * Declares the two results the card presenter can ask the view to show, a card list or a load
 * failure, plus an empty presenter interface.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.CardInfo;

import java.util.List;

public class CardManagementContract {
    interface CardView extends BaseContract.BaseView {
        void showCards(List<CardInfo> cards);

        void showLoadFailed();
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
