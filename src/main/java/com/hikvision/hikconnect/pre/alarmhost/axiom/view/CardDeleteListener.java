/*
 * Passes the outcome of a card delete on to the presenter.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;


/**
 * A card was deleted.
 */
final class CardDeleteListener extends AsyncListener<Object, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    CardDeleteListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result, From from) {
        // onRemoved drops the device from AlarmHostCache and reports it as removed.
        presenter.onRemoved();
    }

    @Override
    public void onError(BaseException e) {
        // The base listener handles the error first; then the presenter shows its code.
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
