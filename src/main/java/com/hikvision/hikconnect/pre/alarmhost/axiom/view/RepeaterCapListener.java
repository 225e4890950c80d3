/*
 * Stores the repeater capability on the presenter and in CapabilityCache under deviceSerial. It
 * then shows the repeater right away with deviceInfo and that capability; errors go to the base
 * handler and onFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;

import unnamed.CapabilityCache;


/**
 * The repeater capability, cached for the hub; the repeater is shown with it.
 */
final class RepeaterCapListener extends AsyncListener<RepeaterCapabilityResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    RepeaterCapListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(RepeaterCapabilityResp result, From from) {
        presenter.repeaterCapState = 2;
        // A null reply gives a null capability, which is still cached and passed to showRepeater.
        presenter.repeaterCap = result != null ? result.RepeaterCap : null;
        CapabilityCache.getInstance().putRepeaterCap(presenter.deviceSerial, presenter.repeaterCap);
        presenter.view.showRepeater(presenter.deviceInfo, presenter.repeaterCap);
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
