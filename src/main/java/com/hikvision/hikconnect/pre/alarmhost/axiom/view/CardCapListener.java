/*
 * Handles the card capability load for the wireless device settings presenter: a result is stored,
 * cached and shown, and a failure is reported.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardCapResp;

import unnamed.CapabilityCache;


/**
 * The card capability, cached for the hub; the card is shown with it.
 */
final class CardCapListener extends AsyncListener<CardCapResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    CardCapListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(CardCapResp result, From from) {
        // The state becomes 2 even for a null result, and the card is then shown with a null
        // capability.
        presenter.cardCapState = 2;
        presenter.cardCap = result != null ? result.CardCap : null;
        // Cached under the hub serial that the presenter took from AlarmHostCache.
        CapabilityCache.getInstance().putCardCap(presenter.deviceSerial, presenter.cardCap);
        presenter.view.dismissWaitingDialog();
        presenter.view.showCard(presenter.deviceInfo, presenter.cardCap);
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
