/*
 * Replaces the cached subsystem time info with the entries of a fetched response.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;

import unnamed.AlarmHostCache;

final class SubSysTimeSyncListener extends AsyncListener<SubSysTimeResp, BaseException> {
    private final DefendZoneSettingPresenter presenter;

    SubSysTimeSyncListener(DefendZoneSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SubSysTimeResp result, From from) {
        // The cache is cleared before the response is checked, so an empty or missing list leaves
        // it empty; DelayZoneActivity instead clears only when entries arrive.
        AlarmHostCache.getInstance().clearSubSysTimeInfos();
        if (result.list != null && result.list.size() > 0) {
            for (ConfigSubSysTimeInfo subSysTimeInfo : result.list) {
                AlarmHostCache.getInstance().addSubSysTimeInfo(subSysTimeInfo.SubSysTime);
            }
        }
    }
}
