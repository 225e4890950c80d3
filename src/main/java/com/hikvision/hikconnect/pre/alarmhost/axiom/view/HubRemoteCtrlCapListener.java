/*
 * On a remote-control capability result, puts its RemoteCtrlCap into CapabilityCache under the
 * presenter's device id; no onError override, so errors get AsyncListener's default handling.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;

import unnamed.CapabilityCache;

final class HubRemoteCtrlCapListener extends AsyncListener<RemoteCtrlCapResp, BaseException> {
    final AxiomHubMainPresenter presenter;

    HubRemoteCtrlCapListener(AxiomHubMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(RemoteCtrlCapResp result, From from) {
        // Uses deviceId as read when the result arrives.
        CapabilityCache.getInstance().putRemoteCtrlCap(presenter.deviceId, result.RemoteCtrlCap);
    }
}
