/*
 * Picks this device's entry out of the hub's siren list. The first ConfigSirenItemInfo whose Siren
 * id equals the presenter's deviceInfo id becomes sirenInfo, and then showSirenIfLoaded runs.
 * Errors go to the base handler and onFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.SirenResp;


/**
 * The hub's sirens: this siren's entry (its volume) is kept.
 */
final class SirenListener extends AsyncListener<SirenResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    SirenListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SirenResp result, From from) {
        // Set to 2 even when no entry matches, so the show step is not held up by a missing siren.
        presenter.sirenInfoState = 2;
        if (result != null && result.list != null) {
            for (ConfigSirenItemInfo item : result.list) {
                // Entries without a Siren are skipped; if none matches, sirenInfo keeps whatever
                // value it held before.
                if (item.Siren != null && item.Siren.id == presenter.deviceInfo.id) {
                    presenter.sirenInfo = item.Siren;
                    break;
                }
            }
        }
        presenter.showSirenIfLoaded();
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
