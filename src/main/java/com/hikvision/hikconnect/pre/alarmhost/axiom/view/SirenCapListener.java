/*
 * Stores the siren capability on the presenter and in CapabilityCache, then calls
 * showSirenIfLoaded. SirenListener also calls it once the siren entry arrives, so the two replies
 * can come back in either order. Errors go to the base handler and onFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;

import unnamed.CapabilityCache;


/**
 * The siren capability, cached for the hub; the siren is shown once its info is there too.
 */
final class SirenCapListener extends AsyncListener<SirenCapabilityResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    SirenCapListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SirenCapabilityResp result, From from) {
        // Marked 2 even for a null reply, before the cache write and the show attempt.
        presenter.sirenCapState = 2;
        presenter.sirenCap = result != null ? result.SirenCap : null;
        CapabilityCache.getInstance().putSirenCap(presenter.deviceSerial, presenter.sirenCap);
        presenter.showSirenIfLoaded();
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
