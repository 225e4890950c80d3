/*
 * Stores the remote control capability on the presenter and in CapabilityCache under deviceSerial.
 * It then draws the remote control view straight away with deviceInfo and that capability, without
 * waiting on any other request; errors go to the base handler and onFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;

import unnamed.CapabilityCache;


/**
 * The remote control capability, cached for the hub; the page is drawn again with it.
 */
final class RemoteCtrlCapListener extends AsyncListener<RemoteCtrlCapResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    RemoteCtrlCapListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(RemoteCtrlCapResp result, From from) {
        presenter.remoteCtrlCapState = 2;
        // A null reply gives a null capability, which is cached and handed to showRemoteCtrl as it
        // is.
        presenter.remoteCtrlCap = result != null ? result.RemoteCtrlCap : null;
        CapabilityCache.getInstance().putRemoteCtrlCap(presenter.deviceSerial, presenter.remoteCtrlCap);
        presenter.view.showRemoteCtrl(presenter.deviceInfo, presenter.remoteCtrlCap);
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
