/*
 * Puts the ZonesCap from a zone capability response into CapabilityCache, keyed by the presenter's
 * device id; only results are handled, so errors cache nothing.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;

import unnamed.CapabilityCache;

final class HubZoneCapListener extends AsyncListener<ZoneCapResp, BaseException> {
    final AxiomHubMainPresenter presenter;

    HubZoneCapListener(AxiomHubMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ZoneCapResp result, From from) {
        // The key comes from the presenter at callback time.
        CapabilityCache.getInstance().putZoneCap(presenter.deviceId, result.ZonesCap);
    }
}
