/*
 * Pairs the presenter and view roles for the wireless device settings screen. The presenter side
 * only adds click routing by view id. The view side has one show method per device type, plus a
 * name update, the delete result and dialog, and error display.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.hikvision.hikconnect.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;

import java.util.List;

public class AxiomWirelessDeviceSettingContract {
    interface Presenter extends BaseContract.Presenter {
        void onClick(int viewId);
    }

    interface View2 extends BaseContract.BaseView {
        void showRemoteCtrl(final WirelessDeviceInfo wirelessDeviceInfo, RemoteCtrlCapInfo cap);

        void showCard(final WirelessDeviceInfo wirelessDeviceInfo, CardCapInfo cap);

        void showRepeater(final WirelessDeviceInfo wirelessDeviceInfo, RepeaterCapResp cap);

        void showOutputModule(final WirelessDeviceInfo wirelessDeviceInfo, final List<OutputItemInfo> itemList);

        void showSiren(final WirelessDeviceInfo wirelessDeviceInfo, SirenInfo sirenInfo, SirenCapResp cap);

        void showDeviceName(String name);

        /**
         * When isPage is true, the activity sets its result but stays open.
         */
        void onDeleteResult(boolean isPage);

        void showError(int errorCode);

        void showDeleteDialog();
    }
}
