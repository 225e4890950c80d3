/*
 * Caches the RepeaterCap from an asynchronous repeater capability response in CapabilityCache,
 * keyed by the presenter's device id; a failed request caches nothing, since only results are
 * handled.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;

import unnamed.CapabilityCache;

final class HubRepeaterCapListener extends AsyncListener<RepeaterCapabilityResp, BaseException> {
    final AxiomHubMainPresenter presenter;

    HubRepeaterCapListener(AxiomHubMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(RepeaterCapabilityResp result, From from) {
        // The presenter's deviceId is read here, at result time, not at construction.
        CapabilityCache.getInstance().putRepeaterCap(
                presenter.deviceId,
                result.RepeaterCap);
    }
}
