/*
 * Declares the two sides of the alarm host screen: a presenter that loads subsystems and wireless
 * devices and sends guard, alarm and device commands, and a view that takes the results back.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;

import java.util.List;

public class AlarmMainActivityContract {
    /**
     * The activity passes its deviceId as the first argument of every call except
     * bindWirelessDevices, whatever the parameter is named.
     */
    interface Presenter extends  BaseContract.Presenter{
        void bindWirelessDevices(int parentId,int deviceId,List<WirelessDeviceWrapper> list);
        void clearAlarm(String deviceType,int deviceId);
        void changeSubSystemGuard(String subSystem,int i,int type);
        void updateRelayInfo(String wrapper,int parentId,RelayInfo relayInfo);
        void loadSubSystems(String subSystemIdx,int idx,boolean reLoad,boolean isRefresh);
        void updateSirenInfo(String deviceId,WirelessSirenInfo sirenInfo);
        void loadWirelessDevices(String deviceId,boolean load);
        void setZoneGuardType(String deviceId,int idx,int type);


    }
     /**
      * Implemented by AlarmMainActivity; setLoadingState expects the 0, 1 or 2 constants that
      * class defines.
      */
     interface AlarmMainView extends BaseContract.BaseView {
        void updateZoneGuardType(int zoneIdx, int guardType);
        void updateWirelessDevices(List<WirelessDeviceWrapper> devices);
        void updateSubSystems(List<SubSystemInfo> list,boolean refresh);
        void setLoadingState(int state);
        void showGuardSettingDialog(int errorCode);
        void notifyAdapterChanged();
        void setSubSystemGuardType(int guardType);
        void finishRefresh();
        void showSubSystemSwitchFailed();
        void showDelAlarmFailed();
        void showGuardSwitchFailed();


    }
}
