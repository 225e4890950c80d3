/*
 * Drives the Axiom hub main screen for one device id: it fetches the hub's sub-systems, battery
 * and communication status through AlarmHostRepository's asynchronous remote calls, stores battery
 * and communication results in AlarmHostCache, and pushes the data to the view. The fetched
 * sub-system list is kept in subSystems, which selectSubSystem and setting index by the position
 * the view reports. Clicks arrive through onClick and either start activities with the stored
 * context or ask the view to open a panel. loadCapability fills CapabilityCache, which the
 * add-device click consults.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Context;
import android.content.Intent;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;

public class AxiomHubMainPresenter extends BasePresenter implements AxiomHubMainContract.Presenter {
    private AxiomHubMainContract.AxiomHubMainView view;
    /**
     * Cleared and refilled on each successful sub-system load; the view receives this same list
     * object, so positions it reports index into it.
     */
    List<SubSysStatusResp> subSystems = new ArrayList<>();
    /**
     * Set once in the constructor from AlarmHostCache's initialized flag; while true, the
     * add-device click only shows a no-permission toast.
     */
    private boolean noPermission;
    /**
     * Package-visible so the Hub*CapListener classes can key their cache writes by it.
     */
    String deviceId;
    Context context;

    public AxiomHubMainPresenter(
            Context context,
            AxiomHubMainContract.AxiomHubMainView view,
            String deviceId) {
        super(view);
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        this.noPermission = AlarmHostCache.getInstance().initialized;
    }

    public final void loadSubSystems() {
        // Paired with hideLoading in both onError and onResult, so the indicator is cleared
        // whichever way the request ends.
        view.showLoading();
        AlarmHostRepository
                .getSubSystems(deviceId)
                .asyncRemote(new AsyncListener<SubSystemResp, BaseException>() {
                    @Override
                    public void onError(BaseException throwable) {
                        super.onError(throwable);
                        view.hideLoading();
                        view.showError(throwable.getErrorCode());
                    }

                    @Override
                    public void onResult(SubSystemResp result, From from) {
                        // On success the old entries are dropped first, so a null or empty
                        // SubSysList leaves the view with an empty list; a failed request keeps
                        // the previous entries.
                        subSystems.clear();
                        if (result.SubSysList != null && result.SubSysList.size() > 0) {
                            for (SubSysResp subSysResp : result.SubSysList) {
                                // Each wrapper contributes only its inner SubSys status.
                                subSystems.add(subSysResp.SubSys);
                            }
                        }
                        view.hideLoading();
                        view.showSubSystems(subSystems);
                    }
                });
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.iv_add_device:
                if (noPermission){
                    view.showToastResource(R.string.no_permission);
                    return;
                }
                // Without add-device capability this opens AddCardRemoteCtrlActivity with the
                // remote-control-only extra set; otherwise QR capture starts with the from-Axiom
                // extra.
                if (!CapabilityCache.getInstance().canAddDevice(deviceId)) {
                    Intent uiIntent = new Intent(context, AddCardRemoteCtrlActivity.class);
                    uiIntent.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", true);
                    context.startActivity(uiIntent);
                } else {
                    Intent uiIntent = new Intent(context, QrCodeCaptureActivity.class);
                    uiIntent.putExtra("com.videogoEXTRA_FROM_AXIOM", true);
                    context.startActivity(uiIntent);
                }
                break;
            case R.id.tv_zone:
                view.openZoneList();
                break;
            case R.id.title_right:
                Intent settingIntent = new Intent(context, DeviceSettingActivity.class);
                settingIntent.putExtra("key_device_id", deviceId);
                context.startActivity(settingIntent);
                break;
            case R.id.rly_top:
                view.openTopPanel();
                break;
            case R.id.tv_wireless_device:
                view.openWirelessDevices();
                break;
            // Retry after a failed load: sub-systems, battery and communication are requested
            // again, then the view is told at once; the requests are asynchronous, so onLoadFailed
            // runs before any of their results arrive.
            case R.id.tv_load_fail:
                loadSubSystems();
                refresh();
                view.onLoadFailed();
                break;
        }

    }

    public final void selectSubSystem(int position) {
        // Positions at or past the end are ignored; with three sub-systems, position 3 changes
        // nothing. A valid pick records the sub-system id as AlarmHostCache's current channel
        // before the view shows it.
        if (subSystems.size() > position) {
            AlarmHostCache.getInstance().currentChannel = subSystems.get(position).id;
            view.showSubSystem(subSystems.get(position));
        }
    }

    /**
     * The battery and communication requests run independently, so either can fail without
     * stopping the other.
     */
    public final void refresh() {
        loadBattery();
        loadCommunication();
    }

    private void loadBattery () {
        AlarmHostRepository.getBattery(deviceId)
                .asyncRemote(new AsyncListener<BatteryStatusResp, BaseException>() {
                    @Override
                    public void onError(BaseException throwable) {
                        super.onError(throwable);
                        view.showToastResource(R.string.get_battery_error);
                    }

                    @Override
                    public void onResult(BatteryStatusResp result, From from) {
                        // The whole response is cached even when BatteryList is null or empty, but
                        // the view is updated only from the first battery entry's percent.
                        AlarmHostCache.getInstance().putBatteryStatus(deviceId, result);
                        if (result.BatteryList != null && result.BatteryList.size() > 0) {
                            view.showBattery(result.BatteryList.get(0).Battery.percent);
                        }
                    }
                });
    }

    private void loadCommunication() {
        AlarmHostRepository.getCommunication(deviceId)
                .asyncRemote(new AsyncListener<CommunicationResp, BaseException>() {
                    @Override
                    public void onError(BaseException throwable) {
                        super.onError(throwable);
                        view.showToastResource(R.string.get_communication_status);
                    }

                    @Override
                    public void onResult(CommunicationResp result, From from) {
                        // The same CommuniStatus object is cached under deviceId and shown; a
                        // failure only shows a toast and leaves the cache as it was.
                        AlarmHostCache.getInstance().putCommuniStatus(deviceId, result.CommuniStatus);
                        view.showCommuniStatus(result.CommuniStatus);
                    }
                });
    }

    /**
     * Opens the timing settings of the sub-system at position.
     */
    public final void setting(int position) {
        // Out-of-range positions are ignored, as in selectSubSystem; the chosen sub-system's id
        // travels in the intent extra.
        if (subSystems.size() > position) {
            Intent intent = new Intent(context, SubsysSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subSystems.get(position).id);
            context.startActivity(intent);
        }
    }

    /**
     * Fills the capability cache that canAddDevice reads (zones, output modules, repeaters,
     * sirens); a cached capability is not asked for again.
     */
    public final void loadCapability() {
        final CapabilityCache cache = CapabilityCache.getInstance();
        // deviceId is copied to a final local so the anonymous listeners capture the id in effect
        // at this call.
        final String serial = deviceId;
        // Each of the four capabilities is requested only when the cache has none; the listeners
        // handle only results, so a failed request caches nothing and the next call asks again.
        if (cache.getZoneCap(serial) == null) {
            AlarmHostRepository.getZoneCap(serial).asyncRemote(new AsyncListener<ZoneCapResp, BaseException>() {
                public void onResult(ZoneCapResp result, From from) {
                    cache.putZoneCap(serial, result.ZonesCap);
                }
            });
        }
        if (cache.getOutputModuleCap(serial) == null) {
            AlarmHostRepository.getOutputModuleCapability(serial)
                    .asyncRemote(new AsyncListener<OutputModuleCapabilityResp, BaseException>() {
                        public void onResult(OutputModuleCapabilityResp result, From from) {
                            cache.putOutputModuleCap(serial, result.OutputModuleCap);
                        }
                    });
        }
        if (cache.getRepeaterCap(serial) == null) {
            AlarmHostRepository.getRepeaterCapability(serial)
                    .asyncRemote(new AsyncListener<RepeaterCapabilityResp, BaseException>() {
                        public void onResult(RepeaterCapabilityResp result, From from) {
                            cache.putRepeaterCap(serial, result.RepeaterCap);
                        }
                    });
        }
        if (cache.getSirenCap(serial) == null) {
            AlarmHostRepository.getSirenCapability(serial)
                    .asyncRemote(new AsyncListener<SirenCapabilityResp, BaseException>() {
                        public void onResult(SirenCapabilityResp result, From from) {
                            cache.putSirenCap(serial, result.SirenCap);
                        }
                    });
        }
    }
}
