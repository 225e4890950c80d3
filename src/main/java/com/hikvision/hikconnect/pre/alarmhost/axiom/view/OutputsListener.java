/*
 * Replaces the presenter's outputs list with the reply's list, then asks the presenter to show the
 * outputs, which waits for the capability listeners as well. Errors go to the base handler and
 * then onFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.GetOutputResp;


/**
 * The module's outputs: kept, then shown once the capabilities are there too.
 */
final class OutputsListener extends AsyncListener<GetOutputResp, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;

    OutputsListener(AxiomWirelessDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(GetOutputResp result, From from) {
        presenter.outputListState = 2;
        // Cleared first so that a repeated load does not append duplicates; a null reply or null
        // list leaves it empty.
        presenter.outputs.clear();
        if (result != null && result.list != null) {
            presenter.outputs.addAll(result.list);
        }
        presenter.showOutputsIfLoaded();
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
