/*
 * Loads the alarm host's zones or its wireless devices and keeps the view and the shared
 * AlarmHostCache in step with them. Each refresh first shows the cached list at once and then
 * starts two remote requests side by side. The callbacks record their progress in the state
 * fields. Whichever request succeeds second merges both partial results and pushes the merged list
 * to the view and the cache. Errors are shown, and RefreshCompleteEvent is posted, only once the
 * partner request is no longer in flight.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Context;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ExDevStatusDataResp;
import com.videogo.pre.http.bean.isapi.ExDevStatusResp;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.OutputListResp;
import com.videogo.pre.http.bean.isapi.OutputModListResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;
import com.videogo.pre.http.bean.isapi.RepeaterListResp;
import com.videogo.pre.http.bean.isapi.SirenListResp;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneItemResp;
import com.videogo.pre.http.bean.isapi.ZoneResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;

/**
 * 区域和无线设备列表的P层
 */

public class ZoneWirelessDevicePresenter extends BasePresenter implements ZoneWirelessDeviceContract.Presenter {
    private ZoneWirelessDeviceContract.View view;
    private String deviceSerial;
    private int remoteCtrlState; //0-未请求，1-请求中，2-请求成功，3-请求失败
    /**
     * Uses the same 0–3 encoding as remoteCtrlState, for the getExDevStatus request;
     * zoneConfigState and zoneState do the same for getZoneConfig and getZones.
     */
    private int exDevStatusState;
    private int zoneConfigState;
    private int zoneState;
    /**
     * Merged list shown for wireless devices: remote controls first, then output modules,
     * repeaters and sirens; it is rebuilt only when both device requests have succeeded.
     */
    List<WirelessDeviceInfo> deviceList = new ArrayList<>();
    /**
     * Partial results from each device request, held until the partner request also succeeds.
     */
    private List<WirelessDeviceInfo> remoteCtrlDevices = new ArrayList<>();
    private List<WirelessDeviceInfo> outputDevices = new ArrayList<>();
    /**
     * Last zone statuses received; a response with no zones leaves the previous entries here.
     */
    private List<ZoneStatusResp> zoneStatusList = new ArrayList<>();
    /**
     * Holds only configs whose relateDetector is true; these decide which statuses reach the view.
     */
    private List<ZoneConfigResp> zoneConfigList = new ArrayList<>();
    List<ZoneStatusInfo> zoneInfoList = new ArrayList<>();

    //0-区域，其他-无线设备
    int type;
    private AlarmHostCache deviceCache;
    /**
     * Set from autoMode on each refresh and shared by both lists; when true, the request that
     * finishes second posts RefreshCompleteEvent.
     */
    boolean refreshing;
    Context context;

    /**
     * Clears only the cached list for the chosen type (zone statuses for type 0, wireless devices
     * otherwise) and leaves the other list as it is.
     */
    public ZoneWirelessDevicePresenter(ZoneWirelessDeviceContract.View view, Context context,
                                       String deviceSerial, int type) {
        super(view);
        this.view = view;
        this.deviceSerial = deviceSerial;
        this.type = type;
        this.context = context;
        deviceCache = AlarmHostCache.getInstance();
        if (this.type == 0) {
            deviceCache.zoneStatuses.clear();
        } else {
            deviceCache.wirelessDevices.clear();
        }
    }

    @Override
    public final void refreshWirelessDevices(boolean autoMode) {
        // Shows the cached devices before the requests start; the order of the two requests does
        // not matter, since the one finishing second does the merge.
        refreshing = autoMode;
        deviceList.clear();
        deviceList.addAll(deviceCache.wirelessDevices);
        view.showWirelessDevices(deviceList);
        requestExDevStatus();
        requestRemoteCtrlList();
    }

    @Override
    public final void refreshZones(boolean autoMode) {
        refreshing = autoMode;
        zoneInfoList.clear();
        zoneInfoList.addAll(deviceCache.zoneStatuses);
        view.showZones(zoneInfoList);
        requestZoneConfigs();
        requestZones();
    }

    /**
     * True while either zone request is in flight; a failed request (state 3) does not count as
     * loading.
     */
    @Override
    public final boolean isZoneLoading() {
        return zoneConfigState == 1 || zoneState == 1;
    }

    @Override
    public final boolean isDeviceLoading() {
        return exDevStatusState == 1 || remoteCtrlState == 1;
    }

    private void requestExDevStatus() {
        exDevStatusState = 1;
        AlarmHostRepository.getExDevStatus(deviceSerial).asyncRemote(new AsyncListener<ExDevStatusResp, BaseException>() {
            @Override
            public void onError(BaseException e) {
                super.onError(e);
                exDevStatusState = 3;
                // The error is shown only when the remote-control request is not in flight, so if
                // both fail, only the later failure is shown.
                if (remoteCtrlState != 1) {
                    view.showError(e.getErrorCode());
                }
                if (remoteCtrlState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }

            @Override
            public void onResult(ExDevStatusResp result, From from) {
                exDevStatusState = 2;
                outputDevices.clear();
                // The callback reads ExDevStatus without a null check.
                final ExDevStatusDataResp exDevStatusResp = result.ExDevStatus;
                if (exDevStatusResp.OutputModList != null && exDevStatusResp.OutputModList.size() > 0) {
                    for (OutputModListResp output : exDevStatusResp.OutputModList) {
                        // Modules whose status is notRelated are skipped, and so are the repeaters
                        // and sirens below.
                        if (output.OutputMod.status != OutputStatus.notRelated) {
                            outputDevices.add(WirelessDeviceInfo.copyFromOutput(output.OutputMod, WirelessDeviceType.OUTPUT_MODULE));
                        }
                    }
                }
                if (exDevStatusResp.RepeaterList != null && exDevStatusResp.RepeaterList.size() > 0) {
                    for (RepeaterListResp repeater : exDevStatusResp.RepeaterList) {
                        if (repeater.Repeater.status != OutputStatus.notRelated) {
                            outputDevices.add(WirelessDeviceInfo.copyFromOutput(repeater.Repeater, WirelessDeviceType.REPEATER));
                        }
                    }
                }
                if (exDevStatusResp.SirenList != null && exDevStatusResp.SirenList.size() > 0) {
                    for (SirenListResp siren : exDevStatusResp.SirenList) {
                        if (siren.Siren.status != OutputStatus.notRelated) {
                            outputDevices.add(WirelessDeviceInfo.copyFromOutput(siren.Siren, WirelessDeviceType.SIREN));
                        }
                    }
                }
                // outputResps is refilled with every Output entry, with no status filter, apart
                // from outputDevices.
                deviceCache.outputResps.clear();
                if (null != exDevStatusResp.OutputList && exDevStatusResp.OutputList.size() > 0) {
                    for (OutputListResp outputListResp : exDevStatusResp.OutputList) {
                        deviceCache.outputResps.add(outputListResp.Output);
                    }
                }
                // The remote-control list is already in; merge now. If it is still loading, its
                // own callback merges later using these outputDevices.
                if (remoteCtrlState == 2) {
                    deviceList.clear();
                    deviceList.addAll(remoteCtrlDevices);
                    deviceList.addAll(outputDevices);
                    deviceCache.setWirelessDevices(deviceList);
                    view.showWirelessDevices(deviceList);
                }
                // This also fires when the remote-control request failed (state 3), so the refresh
                // ends once neither request is pending.
                if (remoteCtrlState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }
        });
    }

    private void requestRemoteCtrlList() {
        remoteCtrlState = 1;
        AlarmHostRepository.getRemoteCtrlList(deviceSerial).asyncRemote(new AsyncListener<RemoteCtrlListResp, BaseException>() {
            @Override
            public void onError(BaseException e) {
                super.onError(e);
                remoteCtrlState = 3;
                if (exDevStatusState != 1) {
                    view.showError(e.getErrorCode());
                }
                if (exDevStatusState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }

            @Override
            public void onResult(RemoteCtrlListResp result, From from) {
                remoteCtrlState = 2;
                remoteCtrlDevices.clear();
                // remoteCtrlInfos in the cache is replaced in step with remoteCtrlDevices, one
                // entry for each RemoteCtrl in the response.
                deviceCache.remoteCtrlInfos.clear();
                if (result.list != null && result.list.size() > 0) {
                    for (ConfigRemoteCtrlInfo remoteCtrlInfo : result.list) {
                        deviceCache.addRemoteCtrlInfo(remoteCtrlInfo.RemoteCtrl);
                        remoteCtrlDevices.add(WirelessDeviceInfo.copyFromRemoteControl(remoteCtrlInfo.RemoteCtrl));
                    }
                }

                // This merges with outputDevices from the last successful exDevStatus response;
                // the combined list also replaces the cached wireless devices.
                if (exDevStatusState == 2) {
                    deviceList.clear();
                    deviceList.addAll(remoteCtrlDevices);
                    deviceList.addAll(outputDevices);
                    deviceCache.setWirelessDevices(deviceList);
                    view.showWirelessDevices(deviceList);
                }
                if (exDevStatusState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }
        });
    }

    private void requestZones() {
        zoneState = 1;
        AlarmHostRepository.getZones(deviceSerial).asyncRemote(new AsyncListener<ZoneResp, BaseException>() {
            @Override
            public void onError(BaseException e) {
                super.onError(e);
                zoneState = 3;
                if (zoneConfigState != 1) {
                    view.showError(e.getErrorCode());
                }
                if (zoneConfigState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }

            @Override
            public void onResult(ZoneResp result, From from) {
                zoneState = 2;
                // A null or empty ZoneList skips the clear, so the old statuses are used in the
                // merge below.
                if (result.ZoneList != null && result.ZoneList.size() > 0) {
                    zoneStatusList.clear();
                    for (ZoneItemResp zoneItem : result.ZoneList) {
                        zoneStatusList.add(zoneItem.Zone);
                    }
                }
                // Joins statuses to configs by id. For example, statuses 1, 2 and 3 with related
                // configs 1 and 3 give a list of zones 1 and 3; zone 2 is dropped because it has
                // no related config.
                if (zoneConfigState == 2) {
                    zoneInfoList.clear();
                    for (ZoneStatusResp zoneStatus : zoneStatusList) {
                        ZoneStatusInfo zoneStatusInfo = new ZoneStatusInfo();
                        zoneStatusInfo.status = zoneStatus;
                        for (ZoneConfigResp zoneConfig : zoneConfigList) {
                            // Ids are compared with ==, and the break keeps at most one entry per
                            // status, taking the first matching config.
                            if (zoneStatus.id == zoneConfig.id) {
                                zoneStatusInfo.config = zoneConfig;
                                zoneInfoList.add(zoneStatusInfo);
                                break;
                            }
                        }
                    }
                    // The cache is replaced rather than merged, so zones dropped by the join also
                    // vanish from it.
                    deviceCache.zoneStatuses.clear();
                    deviceCache.zoneStatuses.addAll(zoneInfoList);
                    view.showZones(zoneInfoList);
                }
                if (zoneConfigState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }
        });
    }

    private void requestZoneConfigs() {
        zoneConfigState = 1;
        AlarmHostRepository.getZoneConfig(deviceSerial).asyncRemote(new AsyncListener<GetZoneConfigResp, BaseException>() {
            @Override
            public void onError(BaseException e) {
                super.onError(e);
                zoneConfigState = 3;
                if (zoneState != 1) {
                    view.showError(e.getErrorCode());
                }
                if (zoneState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }

            @Override
            public void onResult(GetZoneConfigResp result, From from) {
                zoneConfigState = 2;
                zoneConfigList.clear();
                // The cache's zone configs are rebuilt from every entry, including those with
                // relateDetector false or null; only the related ones feed zoneConfigList.
                deviceCache.clearZoneConfigs();
                if (result.list != null && result.list.size() > 0) {
                    for (ZoneItemConfigInfo zoneItemConfigInfo : result.list) {
                        // relateDetector is a nullable Boolean; the null check comes first so that
                        // unboxing it cannot throw.
                        if (zoneItemConfigInfo.Zone.relateDetector != null && zoneItemConfigInfo.Zone.relateDetector) {
                            zoneConfigList.add(zoneItemConfigInfo.Zone);
                        }
                        deviceCache.addZoneItemConfig(zoneItemConfigInfo);
                    }
                }
                // This is the same join as in requestZones, run here when the status request
                // finished first; zoneStatusList may hold statuses from an earlier refresh.
                if (zoneState == 2) {
                    zoneInfoList.clear();
                    for (ZoneStatusResp zoneStatus : zoneStatusList) {
                        ZoneStatusInfo zoneStatusInfo = new ZoneStatusInfo();
                        zoneStatusInfo.status = zoneStatus;
                        for (ZoneConfigResp zoneConfig : zoneConfigList) {
                            if (zoneStatus.id == zoneConfig.id) {
                                zoneStatusInfo.config = zoneConfig;
                                zoneInfoList.add(zoneStatusInfo);
                                break;
                            }
                        }
                    }
                    deviceCache.zoneStatuses.clear();
                    deviceCache.zoneStatuses.addAll(zoneInfoList);
                    view.showZones(zoneInfoList);
                }
                // This posts even if the status request failed, ending the refresh once neither
                // zone request is pending.
                if (zoneState != 1 && refreshing) {
                    EventBus.getDefault().post(new RefreshCompleteEvent());
                }
            }
        });
    }

}
