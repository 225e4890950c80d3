/*
 * Declares the two package-visible interfaces that link the Axiom hub main screen's presenter and
 * view: the presenter receives clicks by view id, and the view is told to show loading,
 * sub-systems, battery, communication status or errors, or to open sub-screens.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;

import java.util.List;

public class AxiomHubMainContract {

    interface Presenter extends BaseContract.Presenter {
        void onClick(int viewId);
    }

    interface AxiomHubMainView extends BaseContract.BaseView {

        void hideLoading();
        void showLoading();

        void showSubSystem(SubSysStatusResp subSys);
        void showSubSystems(List<SubSysStatusResp> subSys);

        void showBattery(int percent);
        void showCommuniStatus(CommuniStatusResp status);

        void openZoneList();

        void openTopPanel();

        /**
         * Receives the code taken from a failed request's BaseException, as loadSubSystems passes
         * it.
         */
        void showError(int errorCode);

        void openWirelessDevices();

        void onLoadFailed();
    }
}
