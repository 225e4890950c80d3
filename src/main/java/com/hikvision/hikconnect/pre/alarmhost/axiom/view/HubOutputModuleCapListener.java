/*
 * Stores the OutputModuleCap of an asynchronous output module capability response in
 * CapabilityCache, keyed by the presenter's device id; failures are left to AsyncListener's
 * default onError.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;

import unnamed.CapabilityCache;

final class HubOutputModuleCapListener extends AsyncListener<OutputModuleCapabilityResp, BaseException> {
    final AxiomHubMainPresenter presenter;

    HubOutputModuleCapListener(AxiomHubMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OutputModuleCapabilityResp result, From from) {
        // The key is the presenter's deviceId as it stands at callback time.
        CapabilityCache.getInstance().putOutputModuleCap(presenter.deviceId, result.OutputModuleCap);
    }
}
