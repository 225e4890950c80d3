package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;

/**
 * Screen contract of the hub's device settings: AxiomDeviceSettingActivity shows what
 * AxiomDeviceSettingPresenter loads and saves.
 */
public class DeviceSettingContract {
    interface DeviceSettingView extends BaseContract.BaseView {
        void showVersion();

        void showLoadFail();

        void hideLoadFail();

        void showLanguageRetry();

        void showLanguageLoading();

        void showDeviceName(String name);

        void showBattery(int battery);

        void showNetworkStatus(CommuniStatusResp communicationStatus);

        void showTimeZone(TimeZoneData timeZoneData, int daylightSaving);

        void showSettingFailure(int remaining);

        void onDeleteSuccess();

        void showDeleteDialog();

        void showCardTip();

        void showReconfigDialog();

        void showLanguage(String languageName);

        void showUpgradingDialog();
    }

    interface Presenter extends BaseContract.Presenter {
        /** A click on one of the page's rows or buttons, by view id. */
        void onClick(int btnId);
    }
}
