/*
 * Adds a wireless device to the current alarm host by finding a free slot of the chosen kind and
 * writing the device serial into it. The constructor captures the host serial from AlarmHostCache
 * and loads output module, repeater and siren capabilities from CapabilityCache or remotely.
 * addWirelessDevice stores the entered serial and, for each handled type, reads the host's current
 * list, picks a slot and hands off to a relate method, which sends the configuration and calls
 * back the view. Once the waiting dialog is shown, every later outcome dismisses it; a missing
 * capability only toasts, before any dialog.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo;
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.OutputModuleInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterInfo;
import com.videogo.pre.http.bean.isapi.RepeaterResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;
import unnamed.DeviceIdResolver;

public class AddWirelessDevicePresenter extends BasePresenter implements AddWirelessDeviceContract.Presenter{

    AddWirelessDeviceContract.View2 view;

    /**
     * Serial of the alarm host itself, read once at construction; every repository call targets
     * it, unlike serial, which is the device being added.
     */
    String deviceSerial;

    /**
     * The three capability fields may still be null when addWirelessDevice runs, so each branch
     * that needs one checks it first.
     */
    OutputModuleCapResp outputModuleCap;

    RepeaterCapResp repeaterCap;

    SirenCapResp sirenCap;

    /**
     * Serial of the device being added, set at the start of addWirelessDevice and read later by
     * the relate methods.
     */
    String serial;

    /**
     * Slot ids chosen by DeviceIdResolver for the current request; each relate method sends to the
     * id of its own kind.
     */
    int outputModuleId;
    int repeaterId;
    int sirenId;

    /**
     * The capability for each device type comes from the cache when present; otherwise a remote
     * fetch fills both the cache and the field.
     */
    public AddWirelessDevicePresenter(AddWirelessDeviceContract.View2 view) {
        super(view);
        this.view = view;
        this.deviceSerial = AlarmHostCache.getInstance().currentSerial;
        // Capabilities fetched here reach both the cache and these fields, so a capability
        // stays null for this presenter only if its fetch fails.
        outputModuleCap = CapabilityCache.getInstance().getOutputModuleCap(deviceSerial);
        // The fetch answers through a callback, so the field stays null until the reply arrives; a
        // submit before then hits the null-capability toast.
        if (outputModuleCap == null) {
            AlarmHostRepository.getOutputModuleCapability(deviceSerial).asyncRemote(new AsyncListener<OutputModuleCapabilityResp, BaseException>() {
                @Override
                public void onResult(OutputModuleCapabilityResp result, From from) {
                    outputModuleCap = result.OutputModuleCap;
                    CapabilityCache.getInstance().putOutputModuleCap(
                            deviceSerial, result.OutputModuleCap);
                }
            });
        }
        repeaterCap = CapabilityCache.getInstance().getRepeaterCap(deviceSerial);
        if (repeaterCap == null) {
            AlarmHostRepository.getRepeaterCapability(deviceSerial).asyncRemote(new AsyncListener<RepeaterCapabilityResp, BaseException>() {
                @Override
                public void onResult(RepeaterCapabilityResp result, From from) {
                    repeaterCap = result.RepeaterCap;
                    CapabilityCache.getInstance().putRepeaterCap(
                            deviceSerial, result.RepeaterCap);
                }
            });
        }
        sirenCap = CapabilityCache.getInstance().getSirenCap(deviceSerial);
        if (sirenCap == null) {
            AlarmHostRepository.getSirenCapability(deviceSerial).asyncRemote(new AsyncListener<SirenCapabilityResp, BaseException>() {
                @Override
                public void onResult(SirenCapabilityResp result, From from) {
                    sirenCap = result.SirenCap;
                    CapabilityCache.getInstance().putSirenCap(
                            deviceSerial, result.SirenCap);
                }
            });
        }
    }

    /**
     * Device type: 1 detector (zone), 3 output module, 4 repeater, 5 siren.
     */
    void addWirelessDevice(String serial, int type) {
        // Stored before any request, because the relate methods run from later callbacks and read
        // it from this field.
        this.serial = serial;
        switch (type) {
            case 1:
                view.showWaitingDialog();
                AlarmHostRepository.getZoneConfig(deviceSerial).asyncRemote(new AsyncListener<GetZoneConfigResp, BaseException>() {
                    @Override
                    public void onResult(GetZoneConfigResp result, From from) {
                        // Clearing first leaves the cache holding exactly the zones of this reply;
                        // a null or empty list leaves it empty, and relateZone then reports no
                        // free zone.
                        AlarmHostCache.getInstance().clearZoneConfigs();
                        if (result.list != null && result.list.size() > 0) {
                            for (ZoneItemConfigInfo info : result.list) {
                                AlarmHostCache.getInstance().addZoneItemConfig(info);
                            }
                        }
                        // relateZone reads the refreshed cache rather than result, so the refill
                        // above must come first.
                        relateZone();
                    }

                    @Override
                    public void onError(BaseException e) {
                        // Any failure while reading the host's list ends the add: the dialog
                        // closes and the error code goes to the view.
                        super.onError(e);
                        view.dismissWaitingDialog();
                        view.onAddError(e.getErrorCode());
                    }
                });
                break;
            case 3:
                // Checked before the dialog is shown, so this early return leaves no dialog to
                // dismiss.
                if (outputModuleCap == null) {
                    view.showToastResource(R.string.output_module_cap_fail);
                    return;
                }
                view.showWaitingDialog();
                AlarmHostRepository.getOutputModule(deviceSerial).asyncRemote(new AsyncListener<OutputModuleResp, BaseException>() {
                    @Override
                    public void onResult(OutputModuleResp result, From from) {
                        // Unwraps each entry's OutputModule, so the resolver gets the plain module
                        // info; a null reply list gives an empty list.
                        List list = new ArrayList<>();
                        if (result.list != null) {
                            for (ConfigOutputModuleInfo info : result.list) {
                                list.add(info.OutputModule);
                            }
                        }
                        // A negative id means the resolver found no free slot within the
                        // capability, shown as the device count limit.
                        outputModuleId = DeviceIdResolver.INSTANCE.findAvailableOutputId(list, outputModuleCap);
                        if (outputModuleId < 0) {
                            view.dismissWaitingDialog();
                            view.showToastResource(R.string.wireless_device_count_limit);
                            return;
                        }
                        relateOutputModule();
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        view.dismissWaitingDialog();
                        view.onAddError(e.getErrorCode());
                    }
                });
                break;
            case 4:
                if (repeaterCap == null) {
                    view.showToastResource(R.string.repeater_cap_fail);
                    return;
                }
                view.showWaitingDialog();
                AlarmHostRepository.getRepeater(deviceSerial).asyncRemote(new AsyncListener<RepeaterResp, BaseException>() {
                    @Override
                    public void onResult(RepeaterResp result, From from) {
                        List list = new ArrayList<>();
                        if (result.list != null) {
                            for (ConfigRepeaterInfo info : result.list) {
                                list.add(info.Repeater);
                            }
                        }
                        // Same slot search as for output modules, checked against repeaterCap.
                        repeaterId = DeviceIdResolver.INSTANCE.findAvailableRepeaterId(list, repeaterCap);
                        if (repeaterId < 0) {
                            view.dismissWaitingDialog();
                            view.showToastResource(R.string.wireless_device_count_limit);
                            return;
                        }
                        relateRepeater();
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        view.dismissWaitingDialog();
                        view.onAddError(e.getErrorCode());
                    }
                });
                break;
            case 5:
                if (sirenCap == null) {
                    view.showToastResource(R.string.get_siren_fail);
                    return;
                }
                view.showWaitingDialog();
                AlarmHostRepository.getSiren(deviceSerial).asyncRemote(new AsyncListener<SirenResp, BaseException>() {
                    @Override
                    public void onResult(SirenResp result, From from) {
                        List list = new ArrayList<>();
                        if (result.list != null) {
                            for (ConfigSirenItemInfo info : result.list) {
                                list.add(info.Siren);
                            }
                        }
                        // Same slot search again, checked against sirenCap; a negative id stops
                        // the add with the count limit toast.
                        sirenId = DeviceIdResolver.INSTANCE.findAvailableSirenId(list, sirenCap);
                        if (sirenId < 0) {
                            view.dismissWaitingDialog();
                            view.showToastResource(R.string.wireless_device_count_limit);
                            return;
                        }
                        relateSiren();
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        view.dismissWaitingDialog();
                        view.onAddError(e.getErrorCode());
                    }
                });
                break;
            // Any other type does nothing: no dialog, no request and no callback to the view.
            default:
                break;
        }
    }

    /**
     * Marks slot repeaterId as related to the entered serial and writes it to the host; success
     * reports false to onAddResult, as the output module and siren paths do.
     */
    private void relateRepeater() {
        ConfigRepeaterInfo info = new ConfigRepeaterInfo();
        info.Repeater = new RepeaterInfo();
        info.Repeater.seq = serial;
        info.Repeater.related = true;
        info.Repeater.id = repeaterId;
        AlarmHostRepository.configRepeater(deviceSerial, repeaterId, info).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onResult(Object result, From from) {
                view.dismissWaitingDialog();
                view.onAddResult(false);
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.dismissWaitingDialog();
                view.onAddError(e.getErrorCode());
            }
        });
    }

    /**
     * Same pattern for output modules: writes slot outputModuleId with related set and the entered
     * serial.
     */
    private void relateOutputModule() {
        ConfigOutputModuleInfo info = new ConfigOutputModuleInfo();
        info.OutputModule = new OutputModuleInfo();
        info.OutputModule.id = outputModuleId;
        info.OutputModule.related = true;
        info.OutputModule.seq = serial;
        AlarmHostRepository.configOutputModule(deviceSerial, outputModuleId, info).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onResult(Object result, From from) {
                view.dismissWaitingDialog();
                view.onAddResult(false);
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.dismissWaitingDialog();
                view.onAddError(e.getErrorCode());
            }
        });
    }

    /**
     * Same pattern for sirens, using sirenId.
     */
    private void relateSiren() {
        ConfigSirenItemInfo info = new ConfigSirenItemInfo();
        info.Siren = new SirenInfo();
        info.Siren.id = sirenId;
        info.Siren.related = true;
        info.Siren.seq = serial;
        AlarmHostRepository.configSiren(deviceSerial, sirenId, info).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onResult(Object result, From from) {
                view.dismissWaitingDialog();
                view.onAddResult(false);
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.dismissWaitingDialog();
                view.onAddError(e.getErrorCode());
            }
        });
    }

    /**
     * Reached only from the type 1 branch, after the zone cache has been refilled from the host.
     */
    private void relateZone() {
        // Pick the first zone that has no detector related yet
        Iterator<ZoneItemConfigInfo> iterator = AlarmHostCache.getInstance().zoneItemConfigs.iterator();
        ZoneItemConfigInfo info;
        while (true) {
            if (!iterator.hasNext()) {
                info = null;
                break;
            }
            ZoneItemConfigInfo item = iterator.next();
            // A null relateDetector counts as free, so zones reported without the flag can be
            // chosen.
            if (item.Zone.relateDetector == null || !item.Zone.relateDetector) {
                // The edits below are made on the value returned by copy(), and that value is what
                // configZone sends.
                info = item.copy();
                break;
            }
        }
        // When every zone is already related, or there are no zones, the add ends with a toast and
        // no request.
        if (info == null) {
            view.dismissWaitingDialog();
            view.showToastResource(R.string.none_not_related_zone);
            return;
        }
        info.Zone.relateDetector = Boolean.TRUE;
        info.Zone.detectorSeq = serial;
        // Only the first related channel is checked: if it has no camera serial or its relatedChan
        // is 0, the whole list is cleared. Example: a list whose first entry has an empty
        // cameraSeq is sent empty, even if later entries name cameras.
        if (info.Zone.RelatedChanList != null && info.Zone.RelatedChanList.size() > 0
                && (TextUtils.isEmpty(info.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq)
                || info.Zone.RelatedChanList.get(0).RelatedChan.relatedChan.intValue() == 0)) {
            info.Zone.RelatedChanList.clear();
        }
        // Writes to the chosen zone's own id; success reports true, which the activity turns into
        // a different refresh event value than the other types.
        AlarmHostRepository.configZone(deviceSerial, info.Zone.id, info).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onResult(Object result, From from) {
                view.dismissWaitingDialog();
                view.onAddResult(true);
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.dismissWaitingDialog();
                view.onAddError(e.getErrorCode());
            }
        });
    }

}
