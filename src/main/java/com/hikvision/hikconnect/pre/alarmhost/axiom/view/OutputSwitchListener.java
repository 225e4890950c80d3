/*
 * Applies a confirmed output switch locally. Once the request succeeds, the waiting dialog closes
 * and the new on/off status is written to the cached OutputResp for outputId and to matching
 * entries of the presenter's outputItems. The output module is then redrawn from that list; errors
 * go to the base handler and onFailed.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

import unnamed.AlarmHostCache;


/**
 * An output was switched: its state changes in the cache and on the page.
 */
final class OutputSwitchListener extends AsyncListener<Object, BaseException> {
    final AxiomWirelessDeviceSettingPresenter presenter;
    final int outputId;
    final boolean on;

    OutputSwitchListener(AxiomWirelessDeviceSettingPresenter presenter, int outputId, boolean on) {
        this.presenter = presenter;
        this.outputId = outputId;
        this.on = on;
    }

    @Override
    public void onResult(Object result, From from) {
        presenter.view.dismissWaitingDialog();
        OutputStatus status = on ? OutputStatus.on : OutputStatus.off;
        OutputResp state = AlarmHostCache.getInstance().getOutputResp(outputId);
        // With no cached entry for outputId, only the presenter's list changes.
        if (state != null) {
            state.status = status;
        }
        // Every item whose info id equals outputId is updated, not just the first; items without
        // info are skipped.
        for (OutputItemInfo item : presenter.outputItems) {
            if (item.info != null && item.info.id == outputId) {
                item.status = status;
            }
        }
        presenter.view.showOutputModule(presenter.deviceInfo, presenter.outputItems);
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.onFailed(e.getErrorCode());
    }
}
