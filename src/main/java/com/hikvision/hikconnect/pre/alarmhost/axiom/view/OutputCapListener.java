/*
 * Receives the hub's output capability reply for AxiomWirelessDeviceSettingPresenter. It stores
 * the result on the presenter and in CapabilityCache under deviceSerial, then tries to show the
 * outputs section; an error runs the base handler and then the presenter's onFailed with its code.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.OutputCapResp;

import unnamed.CapabilityCache;


/**
 * The output capability, cached for the hub.
 */
final class OutputCapListener extends AsyncListener<OutputCapResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    OutputCapListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OutputCapResp result, From from) {
        presenter.outputCapState = 2;
        // A null reply leaves outputCap null, and that null is still written to the cache and
        // passed on.
        presenter.outputCap = result != null ? result.OutputCap : null;
        CapabilityCache.getInstance().putOutputCap(presenter.deviceSerial, presenter.outputCap);
        presenter.showOutputsIfLoaded();
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
