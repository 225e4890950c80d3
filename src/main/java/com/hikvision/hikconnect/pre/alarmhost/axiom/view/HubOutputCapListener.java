/*
 * Handles an asynchronous output capability response by storing its OutputCap in CapabilityCache
 * under the presenter's device id; errors fall to AsyncListener's default handling.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.OutputCapResp;

import unnamed.CapabilityCache;

final class HubOutputCapListener extends AsyncListener<OutputCapResp, BaseException> {
    final AxiomHubMainPresenter presenter;

    HubOutputCapListener(AxiomHubMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OutputCapResp result, From from) {
        // deviceId is read when the result arrives, not when the listener was built.
        CapabilityCache.getInstance().putOutputCap(presenter.deviceId, result.OutputCap);
    }
}
