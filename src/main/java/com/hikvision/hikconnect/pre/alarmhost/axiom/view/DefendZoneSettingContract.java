/*
 * Pairs the zone settings screen's view and presenter interfaces. The view side lets the presenter
 * repaint fields, switches and row visibility, report errors and ask for delete confirmation; the
 * presenter side takes clicks as view ids. Both interfaces are package-private, so only code in
 * this package can implement them.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;

public class DefendZoneSettingContract {

	interface DefendZoneSettingView extends BaseContract.BaseView {

		void showZoneConfig(ZoneConfigResp zoneConfig, ZoneCapInfo zoneCap);
		void showLoadFail();
		void showDeleteConfirm();
		void setZoneType(String zoneType);
		void setIpcName(String cameraName);
		void setZoneName(String zoneName);
		void setBypassSwitch(boolean isOn);
		void setDoorbellSwitch(boolean isOn);
		void setSilentSwitch(boolean isOn);
		void onDeleteResult(boolean isSuccess);
		void showError(int errorCode);
		void setZoneBypassSwitch(boolean isBypass);
		void setHomeContentVisible(boolean isVisible);
		void setDoorContentVisible(boolean isVisible);
		void setSilentContentVisible(boolean isVisible);
	}

	interface Presenter extends BaseContract.Presenter {
		void onClick(int id);
	}
}
