/*
 * Handles the capability reply, one of the two replies the settings presenter waits for, and
 * stores the reply's ranges in the shared presenter fields. Status 2 marks a reply received and 3
 * a failure. Whichever reply arrives second fills the screen and sets its own status to 1.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;

final class SubsysCapabilityListener extends AsyncListener<SubSysTimeCapabilityResp, BaseException> {

    final SubsysSettingPresenter presenter;

    SubsysCapabilityListener(SubsysSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SubSysTimeCapabilityResp result, From from) {
        presenter.capStatus = 2;
        presenter.capability = result.SubSysTimeCap;
        // 另一个请求也已返回，刷新界面。
        if(presenter.infoStatus == 2) {
            presenter.view.showSubsysTime(presenter.config.SubSysTime);
            presenter.capStatus = 1;
        }
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        // Once this is 3 the info reply can no longer fill the screen, because it checks for
        // capStatus == 2.
        presenter.capStatus = 3;
        presenter.view.hideLoading();
        presenter.view.showToastResource(R.string.subsys_time_config_error);
    }
}
