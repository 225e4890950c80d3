/*
 * Receives the output module capability reply for AxiomWirelessDeviceSettingPresenter. It keeps
 * the result on the presenter and in CapabilityCache under deviceSerial, then calls
 * showOutputsIfLoaded, as OutputCapListener and OutputsListener also do; an error runs the base
 * handler and then onFailed with the exception's code.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;

import unnamed.CapabilityCache;


/**
 * The output module capability, cached for the hub.
 */
final class OutputModuleCapListener extends AsyncListener<OutputModuleCapabilityResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    OutputModuleCapListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OutputModuleCapabilityResp result, From from) {
        // The state becomes 2 whether or not the reply carried data, ahead of the cache write and
        // the show attempt.
        presenter.outputModuleCapState = 2;
        presenter.outputModuleCap = result != null ? result.OutputModuleCap : null;
        CapabilityCache.getInstance().putOutputModuleCap(presenter.deviceSerial, presenter.outputModuleCap);
        presenter.showOutputsIfLoaded();
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
