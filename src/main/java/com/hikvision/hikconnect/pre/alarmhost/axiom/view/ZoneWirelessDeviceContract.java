/*
 * Pairs the view and presenter interfaces for the zone and wireless-device list screen: the
 * presenter loads either list, and the view receives the result or an error code.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

public class ZoneWirelessDeviceContract {
    interface View extends BaseContract.BaseView {
        void showWirelessDevices(List<WirelessDeviceInfo> devices);

        void showError(int errCode);

        void showZones(List<ZoneStatusInfo> zones);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * The fragment passes false for its first load and true when retrying after a failure.
         */
        void refreshWirelessDevices(boolean autoMode);

        void refreshZones(boolean autoMode);

        boolean isZoneLoading();

        boolean isDeviceLoading();
    }
}
