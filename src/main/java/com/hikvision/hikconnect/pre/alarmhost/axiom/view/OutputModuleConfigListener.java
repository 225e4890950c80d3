/*
 * Reports the end of an output module configuration request to the presenter. Success hands the
 * related flag given at construction to onConfigured, and failure runs the base onError and then
 * onFailed with the error code.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;


/**
 * The output module's config call: removed (related false) or renamed / new volume.
 */
final class OutputModuleConfigListener extends AsyncListener<Object, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;
    /**
     * Within this class it is only passed through to onConfigured; the result object itself is
     * never read.
     */
    final boolean related;

    OutputModuleConfigListener(AxiomWirelessDeviceSettingPresenter presenter, boolean related) {
        this.presenter = presenter;
        this.related = related;
    }

    @Override
    public void onResult(Object result, From from) {
        presenter.onConfigured(related);
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
