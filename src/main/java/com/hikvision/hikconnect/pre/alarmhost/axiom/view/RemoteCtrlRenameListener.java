/*
 * Completes a remote control rename request. Any success result, whatever its content, calls
 * onRenamed; a failure runs the base onError and then onFailed with the error code.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;


/**
 * A remote control took its new name.
 */
final class RemoteCtrlRenameListener extends AsyncListener<Object, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    RemoteCtrlRenameListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result, From from) {
        presenter.onRenamed();
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
