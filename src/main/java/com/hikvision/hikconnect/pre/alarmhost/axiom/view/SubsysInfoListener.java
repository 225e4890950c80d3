/*
 * Handles the time-configuration reply by picking the entry whose id equals the presenter's
 * subsystem id and storing it as the presenter's config. It follows the capability listener's
 * status codes, so the screen is filled only after both replies succeed, by whichever comes
 * second.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;

final class SubsysInfoListener extends AsyncListener<SubSysTimeResp, BaseException> {
    final SubsysSettingPresenter presenter;


    SubsysInfoListener(SubsysSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SubSysTimeResp result, From from) {
        presenter.infoStatus = 2;
        // If no entry matches, config stays null and the request is treated as failed.
        if(result.list != null && result.list.size() > 0) {
            for(ConfigSubSysTimeInfo item : result.list) {
                // The first match wins, and later entries with the same id are ignored.
                if(item.SubSysTime.id == presenter.subsysId) {
                    presenter.config = item;
                    break;
                }
            }
        }

        if(presenter.config == null) {
            // An empty or null list ends here too, with the same toast as a network failure.
            presenter.infoStatus = 3;
            presenter.view.hideLoading();
            presenter.view.showToastResource(R.string.subsys_time_config_error);
            return;
        }

        // 另一个请求也已返回，刷新界面。
        if(presenter.capStatus == 2) {
            presenter.view.showSubsysTime(presenter.config.SubSysTime);
            presenter.infoStatus = 1;
        }
    }

    @Override
    public void onError(BaseException e) {
        super.onError(e);
        presenter.infoStatus = 3;
        presenter.view.hideLoading();
        presenter.view.showToastResource(R.string.subsys_time_config_error);
    }
}
