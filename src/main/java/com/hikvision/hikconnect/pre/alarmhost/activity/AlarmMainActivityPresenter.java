/*
 * Connects the alarm-host main screen to the alarm-host back end. Each method shows a loading
 * state on the view, then starts a background request through either an IAlarmHostBiz subscription
 * or an AlarmHostRepository async listener. When the request ends, it pushes the result or a
 * failure message back to the same view, which all callbacks share. Wireless device responses are
 * flattened by toWirelessDeviceList into one ordered list of wrappers, and bindWirelessDevices
 * later removes entries from that list in place. Siren and relay toggles flip a 0/1 enable flag
 * and write it to the model object only after the remote call succeeds.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.RemoteControlInfo;
import com.videogo.pre.model.device.alarmhost.WirelessInfo;
import com.videogo.pre.model.device.alarmhost.WirelessOutputInfo;
import com.videogo.pre.model.device.alarmhost.WirelessRepeaterInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlarmHostRepository;
import rx.Subscriber;

public class AlarmMainActivityPresenter extends BasePresenter implements AlarmMainActivityContract.Presenter {
    /**
     * Set once in the constructor and read by every callback, including the asynchronous ones that
     * run after the request ends.
     */
    private AlarmMainActivityContract.AlarmMainView view;
    private IAlarmHostBiz alarmHostBiz;

    public AlarmMainActivityPresenter(AlarmMainActivityContract.AlarmMainView view) {
        super(view);
        // Looked up from BizFactory by interface type; the sub-system and zone methods below all
        // build their observables from this instance.
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
        this.view = view;
    }

    @Override
    public final void loadSubSystems(String serial, int channelNo, final boolean isFirstLoading, final boolean isExe) {
        // isExe picks the mode. When it is true, a loading dialog is shown and later hidden with
        // dismissWaitingDialog. When it is false, the call is treated as a pull-to-refresh and ended with
        // finishRefresh.
        if (isExe) {
            view.showLoading();
        }
        // 首次加载时的加载状态：0 加载中，1 成功，2 失败
        view.setLoadingState(isFirstLoading ? 0 : -1);
        // The value emitted by getSubSystem reaches the view only through onNext; onCompleted is
        // empty, so all view work for success happens in onNext.
        subscribeInBackground(alarmHostBiz.getSubSystem(serial, channelNo), new Subscriber() {

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                if (!isExe)
                    view.finishRefresh();
                else
                    view.hideLoading();

                // Example: a first load that fails sets state 2; a refresh that fails sets -1 and
                // only ends the refresh or hides the dialog.
                view.setLoadingState(isFirstLoading ? 2 : -1);
            }

            @Override
            public final void onNext(Object o) {
                // The observable must emit a List; any other value fails this cast inside the
                // callback.
                List subSystemInfos = (List) o;
                view.setLoadingState(isFirstLoading ? 1 : -1);
                if (!isExe) {
                    view.finishRefresh();
                }
                // isExe is handed to the view together with the list, so the view can tell a
                // dialog-driven load from a refresh.
                view.updateSubSystems(subSystemInfos, isExe);
            }
        });
    }

    @Override
    public final void changeSubSystemGuard(String serial, int pushToken, final int type) {
        view.showLoading();
        subscribeInBackground(alarmHostBiz.setSubSystemStatus(serial, pushToken, type), new Subscriber() {
            @Override
            public final void onCompleted() {
                // Loading is hidden here on success and in onError on failure, so exactly one of
                // the two closes it.
                view.hideLoading();
            }

            @Override
            public final void onError(Throwable e) {
                view.hideLoading();
                view.showSubSystemSwitchFailed();
            }

            @Override
            public final void onNext(Object o) {
                view.setSubSystemGuardType(type);
            }
        });
    }

    @Override
    public final void clearAlarm(String serial, int channelNo) {
        view.showLoading();
        // Failure is reported through showDelAlarmFailed after the loading indicator is hidden.
        subscribeInBackground(alarmHostBiz.subSystemDelAlarm(serial, channelNo), new Subscriber() {
            @Override
            public final void onCompleted() {
                view.hideLoading();
            }

            @Override
            public final void onError(Throwable e) {
                view.hideLoading();
                view.showDelAlarmFailed();
            }

            @Override
            public final void onNext(Object o) {
                AlarmMainActivityContract.AlarmMainView alarmMainView = view;
            }
        });
    }

    @Override
    public final void setZoneGuardType(String serial, final int defendId, final int defendTypeNum) {
        view.showLoading();
        // Unlike changeSubSystemGuard, loading is hidden in onNext rather than onCompleted,
        // together with the view update.
        subscribeInBackground(alarmHostBiz.setDefendType(serial, defendId, defendTypeNum), new Subscriber() {
            @Override
            public final void onCompleted() {

            }

            @Override
            public final void onError(Throwable e) {
                view.hideLoading();
                view.showGuardSwitchFailed();
            }

            @Override
            public final void onNext(Object o) {
                view.hideLoading();
                // defendId and defendTypeNum are captured as final so the callback can echo the
                // values that were just sent.
                view.updateZoneGuardType(defendId, defendTypeNum);
            }
        });
    }

    @Override
    public final void loadWirelessDevices(String serial, final boolean isExe) {
        // The loading indicator is shown only when isExe is false, the reverse of loadSubSystems.
        if (!isExe) {
            view.showLoading();
        }

        AlarmHostRepository.queryWirelessList(serial).asyncRemote(new AsyncListener<WirelessInfo, BaseException>() {
            @Override
            public final void onResult(WirelessInfo data, From from) {
                view.hideLoading();
                // A null result returns after hiding the loading indicator, so the displayed
                // device list is left unchanged.
                if (data == null) {
                    return;
                }

                // The nested WirelessInfo is flattened before delivery, so the view only ever
                // receives wrapper lists.
                List<WirelessDeviceWrapper> wirelessDevices = toWirelessDeviceList(data);
                if (view != null) {
                    view.finishRefresh();
                    view.updateWirelessDevices(wirelessDevices);
                }
            }

            @Override
            public final void onError(BaseException t) {
                super.onError(t);
                // Every error hides the loading indicator and ends any pull-to-refresh in
                // progress.
                view.hideLoading();
                if (view != null) {
                    view.finishRefresh();
                    AlarmMainActivityContract.AlarmMainView alarmMainView = view;
                    t.getErrorCode();
                }
            }
        });
    }

    @Override
    public final void bindWirelessDevices(int bindDeviceId, int devType, List<WirelessDeviceWrapper> wirelessDeviceWrappers) {
        // A null list returns at once, without notifying the view.
        if (wirelessDeviceWrappers == null)
            return;

        // Removal goes through the iterator, so the list can be changed while it is walked without
        // a ConcurrentModificationException.
        Iterator<WirelessDeviceWrapper> iterator = wirelessDeviceWrappers.iterator();
        while (iterator.hasNext()) {
            WirelessDeviceWrapper wirelessDeviceWrapper = iterator.next();
            // With devType 3, wrappers of type 6 whose parent id matches are removed along with
            // the device. Example: bindDeviceId 7 removes the type-3 entry with id 7 and every
            // type-6 entry with parent id 7.
            if (devType == 3) {
                if (wirelessDeviceWrapper.getDeviceType().getType() == 3 && wirelessDeviceWrapper.getDeviceId() == bindDeviceId) {
                    iterator.remove();
                }
                else if (wirelessDeviceWrapper.getDeviceType().getType() == 6 && wirelessDeviceWrapper.getParentId() == bindDeviceId) {
                    iterator.remove();
                }
            }
            else if (wirelessDeviceWrapper.getDeviceType().getType() == devType && bindDeviceId == wirelessDeviceWrapper.getDeviceId()) {
                iterator.remove();
            }
        }
        // The list is changed in place, so the adapter is told to refresh.
        view.notifyAdapterChanged();
    }

    @Override
    public final void updateSirenInfo(String serial, final WirelessSirenInfo sirenInfo) {
        view.showLoading();
        // (enable + 1) % 2 maps 0 to 1 and 1 to 0. Example: a siren with enable 1 is sent 0.
        int isEnable = (sirenInfo.getEnable() + 1) % 2;
        AlarmHostRepository.operateSiren(serial, sirenInfo.getDevId(), isEnable).asyncRemote(new AsyncListener<Void, BaseException>() {
            @Override
            public final void onResult(Void data, From from) {
                view.hideLoading();
                // The model is changed only after the remote call succeeds, so on failure the
                // shown state stays as it was.
                sirenInfo.setEnable(isEnable);
                view.notifyAdapterChanged();
            }

            @Override
            public final void onError(BaseException t) {
                super.onError(t);
                view.hideLoading();
                // Only AlarmHostException opens the dialog with its error code; other
                // BaseExceptions just hide the loading indicator.
                if (t instanceof AlarmHostException && view != null) {
                    view.showGuardSettingDialog(t.getErrorCode());
                }
            }
        });
    }

    @Override
    public final void updateRelayInfo(String serial, int moduleId, final RelayInfo relayInfo) {
        view.showLoading();
        // Same toggle as sirens: a relay with enable 0 is sent 1. moduleId is passed along with
        // the relay's own id.
        int isEnable = (relayInfo.getEnable() + 1) % 2;
        AlarmHostRepository.operateRelay(serial, moduleId, relayInfo.getId(), isEnable).asyncRemote(new AsyncListener<Void, BaseException>() {
            @Override
            public final void onResult(Void data, From from) {
                view.hideLoading();
                // Written only on success, so the adapter keeps the old state after a failed
                // request.
                relayInfo.setEnable(isEnable);
                view.notifyAdapterChanged();
            }

            @Override
            public final void onError(BaseException t) {
                super.onError(t);
                view.hideLoading();
                if (t instanceof AlarmHostException && view != null) {
                    view.showGuardSettingDialog(t.getErrorCode());
                }
            }
        });
    }

    /**
     * Order of the result: remote controls, then each output module followed immediately by its
     * relays, then repeaters, then sirens. Each null sub-list is skipped; wireless itself must be
     * non-null.
     */
    public static List<WirelessDeviceWrapper> toWirelessDeviceList(WirelessInfo wireless) {
        // 无线设备列表
        List<WirelessDeviceWrapper> wirelessDeviceWrappers = new ArrayList();
        if (wireless.getRemoteControlInfoList() != null) {
            for(RemoteControlInfo remoteControlInfo : wireless.getRemoteControlInfoList()) {
                wirelessDeviceWrappers.add(new WirelessDeviceWrapper(DeviceType.RemoteControl, remoteControlInfo));
            }
        }
        // Like the other sub-lists, a null output module list adds nothing.
        if (wireless.getWirelessOutputInfoList() != null) {
        for(WirelessOutputInfo usd : wireless.getWirelessOutputInfoList()) {
            wirelessDeviceWrappers.add(new WirelessDeviceWrapper(DeviceType.OutputModule, usd));
            if (usd.getRelayInfoList() != null) {
                for(RelayInfo relayInfo : usd.getRelayInfoList()) {
                    // Relay wrappers use the three-argument constructor, which also receives the
                    // owning module's devId.
                    wirelessDeviceWrappers.add(new WirelessDeviceWrapper(DeviceType.Trigger, relayInfo, usd.getDevId()));
                }
            }
        }
        }

        if (wireless.getWirelessRepeaterInfoList() != null) {
            for(WirelessRepeaterInfo wirelessRepeaterInfo : wireless.getWirelessRepeaterInfoList()) {
                wirelessDeviceWrappers.add(new WirelessDeviceWrapper(DeviceType.Repeaters, wirelessRepeaterInfo));
            }
        }
        if (wireless.getWirelessSirenInfoList() != null) {
            for(WirelessSirenInfo wirelessSiren : wireless.getWirelessSirenInfoList()) {
                wirelessDeviceWrappers.add(new WirelessDeviceWrapper(DeviceType.RadioAlarm, wirelessSiren));
            }
        }

        return wirelessDeviceWrappers;
    }
}
