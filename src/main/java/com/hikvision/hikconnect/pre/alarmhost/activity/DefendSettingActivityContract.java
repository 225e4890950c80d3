/*
 * Declares the MVP pair for the zone settings screen: an empty presenter marker and the view
 * callbacks that DefendSettingActivityPresenter and DeleteDefendSubscriber call.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;

/**
 * 报警主机防区设置MVP
 */
public class DefendSettingActivityContract {

    interface Presenter extends BaseContract.Presenter {
    }

    interface DefendSettingView extends BaseContract.BaseView {
        /**
         * 显示加载状态
         * @param i 状态码
         */
        void showLoadingState(int loadingState);

        /**
         * bypass操作变更后的回调
         * @param status bypass状态码
         */
        void onBypassChanged(int status);

        /**
         * bypass操作失败的回调
         * @param status bypass状态码
         */
        void onBypassFailed(int status);

        /**
         * Called after a delete succeeds; the activity closes with result 4 and the zone id.
         */
        void finishWithResult();

        void showOperationFailed();

        /**
         * Receives the loaded zone detail, which the activity keeps as the state its handlers
         * edit.
         */
        void showDefendDetail(GetDefendAreaDetailResp defendAreaDetail);
    }

}
