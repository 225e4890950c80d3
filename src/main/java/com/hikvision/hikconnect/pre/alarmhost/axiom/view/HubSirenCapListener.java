/*
 * Writes the SirenCap of a siren capability response into CapabilityCache under the presenter's
 * device id; errors go to AsyncListener's default onError.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;

import unnamed.CapabilityCache;

final class HubSirenCapListener extends AsyncListener<SirenCapabilityResp, BaseException> {
    final AxiomHubMainPresenter presenter;

    HubSirenCapListener(AxiomHubMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SirenCapabilityResp result, From from) {
        // deviceId is read when the result is delivered.
        CapabilityCache.getInstance().putSirenCap(presenter.deviceId, result.SirenCap);
    }
}
