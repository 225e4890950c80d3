package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.app.BasePresenter;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo;
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.ControlOutputReq;
import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterInfo;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;

/**
 * Presenter of one wireless device's settings page (output module, remote control, repeater,
 * siren or card). The page starts the loads itself and hands this presenter's listeners
 * (OutputsListener, CardCapListener and the other listeners beside it) the results; the state fields hold 1 while a
 * request runs and 2 once its data is there. Removing an output module, repeater or siren is its
 * config call with related false; renaming (modifyType 1) and a new siren volume (modifyType 2) are
 * the same call with related true.
 */
public class AxiomWirelessDeviceSettingPresenter extends BasePresenter implements AxiomWirelessDeviceSettingContract.Presenter {

    final AxiomWirelessDeviceSettingContract.View2 view;
    final Context context;
    final WirelessDeviceInfo deviceInfo;
    final String deviceSerial;

    int outputListState;
    int outputCapState;
    int outputModuleCapState;
    int remoteCtrlCapState;
    int repeaterCapState;
    int sirenCapState;
    int sirenInfoState;
    int cardCapState;

    OutputCapInfo outputCap;
    OutputModuleCapResp outputModuleCap;
    RemoteCtrlCapInfo remoteCtrlCap;
    RepeaterCapResp repeaterCap;
    SirenCapResp sirenCap;
    CardCapInfo cardCap;
    SirenInfo sirenInfo;

    /** The outputs of this output module as loaded; the page's list shows this list object. */
    final List<ConfigOutputInfo> outputs = new ArrayList<ConfigOutputInfo>();
    final List<OutputItemInfo> outputItems = new ArrayList<OutputItemInfo>();

    /** The name chosen on the rename page. */
    String newName;
    /** 1: the name is being changed, 2: the siren volume is being changed. */
    int modifyType;
    int volume = -1;

    public AxiomWirelessDeviceSettingPresenter(AxiomWirelessDeviceSettingContract.View2 view, Context context,
                                               WirelessDeviceInfo deviceInfo) {
        super(view);
        this.view = view;
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.deviceSerial = AlarmHostCache.getInstance().currentSerial;
    }

    @Override
    public void onClick(int viewId) {
        if (viewId == R.id.ly_device_name) {
            Intent intent = new Intent(context, ModifyNameActivity.class);
            intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo.name);
            if (remoteCtrlCap != null && remoteCtrlCap.name != null) {
                intent.putExtra("com.videogoEXTRA_RANGE_MIN", remoteCtrlCap.name.min);
                intent.putExtra("com.videogoEXTRA_RANGE_MAX", remoteCtrlCap.name.max);
            } else if (cardCap != null && cardCap.name != null) {
                intent.putExtra("com.videogoEXTRA_RANGE_MIN", cardCap.name.min);
                intent.putExtra("com.videogoEXTRA_RANGE_MAX", cardCap.name.max);
            } else if (sirenCap != null && sirenCap.name != null) {
                intent.putExtra("com.videogoEXTRA_RANGE_MIN", sirenCap.name.min);
                intent.putExtra("com.videogoEXTRA_RANGE_MAX", sirenCap.name.max);
            }
            ((Activity) context).startActivityForResult(intent, 1011);
        } else if (viewId == R.id.delete_btn) {
            view.showDeleteDialog();
        }
    }

    /**
     * related false removes the module from the hub; true keeps it and sends the new name.
     */
    final void configOutputModule(boolean related) {
        ConfigOutputModuleInfo info = new ConfigOutputModuleInfo();
        info.OutputModule = new OutputModuleInfo();
        info.OutputModule.id = deviceInfo.id;
        info.OutputModule.seq = deviceInfo.seq;
        info.OutputModule.related = related;
        info.OutputModule.name = related && modifyType == 1 ? newName : deviceInfo.name;
        view.showWaitingDialog();
        AlarmHostRepository.configOutputModule(deviceSerial, deviceInfo.id, info)
                .asyncRemote(new OutputModuleConfigListener(this, related));
    }

    final void configRepeater(boolean related) {
        ConfigRepeaterInfo info = new ConfigRepeaterInfo();
        info.Repeater = new RepeaterInfo();
        info.Repeater.id = deviceInfo.id;
        info.Repeater.seq = deviceInfo.seq;
        info.Repeater.related = related;
        info.Repeater.name = related && modifyType == 1 ? newName : deviceInfo.name;
        view.showWaitingDialog();
        AlarmHostRepository.configRepeater(deviceSerial, deviceInfo.id, info)
                .asyncRemote(new RepeaterConfigListener(this, related));
    }

    final void configSiren(boolean related) {
        ConfigSirenItemInfo info = new ConfigSirenItemInfo();
        info.Siren = new SirenInfo();
        info.Siren.id = deviceInfo.id;
        info.Siren.seq = deviceInfo.seq;
        info.Siren.related = related;
        info.Siren.name = related && modifyType == 1 ? newName : deviceInfo.name;
        if (related && modifyType == 2) {
            info.Siren.volume = volume;
        } else if (sirenInfo != null) {
            info.Siren.volume = sirenInfo.volume;
        }
        view.showWaitingDialog();
        AlarmHostRepository.configSiren(deviceSerial, deviceInfo.id, info)
                .asyncRemote(new SirenConfigListener(this, related));
    }

    /**
     * Switches one output of the module on or off.
     */
    final void setOnOff(int outputId, boolean on) {
        ControlOutputReq req = new ControlOutputReq();
        req.OutputsCtrl = new ControlOutputReq.OutputsCtrl();
        req.OutputsCtrl.switchType = on ? "open" : "close";
        view.showWaitingDialog();
        AlarmHostRepository.controlOutput(deviceSerial, outputId, req)
                .asyncRemote(new OutputSwitchListener(this, outputId, on));
    }

    /**
     * Once the output list and both capabilities are there, builds the module's output items (the
     * outputs whose module number is this module's id, each with its state as the hub last
     * reported it) and shows them.
     */
    final void showOutputsIfLoaded() {
        if (outputListState != 2 || outputCapState != 2 || outputModuleCapState != 2) {
            return;
        }
        view.dismissWaitingDialog();
        outputItems.clear();
        for (ConfigOutputInfo config : outputs) {
            if (config.Output == null || config.Output.outputModuleNo == null
                    || config.Output.outputModuleNo != deviceInfo.id) {
                continue;
            }
            OutputItemInfo item = new OutputItemInfo();
            item.info = config.Output;
            item.capInfo = outputCap;
            OutputResp state = AlarmHostCache.getInstance().getOutputResp(config.Output.id);
            item.status = state != null && state.status != null ? state.status : OutputStatus.notRelated;
            outputItems.add(item);
        }
        view.showOutputModule(deviceInfo, outputItems);
    }

    final void showSirenIfLoaded() {
        if (sirenCapState != 2 || sirenInfoState != 2) {
            return;
        }
        view.dismissWaitingDialog();
        if (sirenInfo == null) {
            sirenInfo = new SirenInfo();
            sirenInfo.id = deviceInfo.id;
            sirenInfo.volume = 0;
        }
        view.showSiren(deviceInfo, sirenInfo, sirenCap);
    }

    /**
     * After a config call: related false means the device was removed, true that its name or
     * volume was changed.
     */
    final void onConfigured(boolean related) {
        view.dismissWaitingDialog();
        if (!related) {
            AlarmHostCache.getInstance().removeWirelessDevice(deviceInfo.type, deviceInfo.id);
            view.onDeleteResult(false);
            return;
        }
        if (modifyType == 1) {
            deviceInfo.name = newName;
            view.showDeviceName(newName);
        } else if (modifyType == 2 && sirenInfo != null) {
            sirenInfo.volume = volume;
        }
        // the caller's list changed, but this page stays open
        view.onDeleteResult(true);
    }

    final void onRemoved() {
        view.dismissWaitingDialog();
        AlarmHostCache.getInstance().removeWirelessDevice(deviceInfo.type, deviceInfo.id);
        view.onDeleteResult(false);
    }

    final void onRenamed() {
        view.dismissWaitingDialog();
        deviceInfo.name = newName;
        view.showDeviceName(newName);
        view.onDeleteResult(true);
    }

    final void onFailed(int errorCode) {
        view.dismissWaitingDialog();
        view.showError(errorCode);
    }
}
