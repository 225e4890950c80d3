/*
 * Asks the server's user config whether unbinding devices is allowed. The blocking ApiCallWrapper
 * execute is wrapped in Observable.fromCallable, so the request runs on whichever thread
 * subscribes, while the UserApi client is created eagerly when the method is called.
 */
package com.videogo.pre.biz.areaSupport.impl;

import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;

import java.util.concurrent.Callable;

import rx.Observable;
import unnamed.ApiCallWrapper;

public class AreaSupportAbilityBiz implements IAreaSupportAbilityBiz {
    /**
     * Config key 102 is both the id requested from fetchUserConfig and the key read back from the
     * response map.
     */
    private static final int CONFIG_SUPPORT_UNBIND_DEVICE = 102;

    /**
     * 是否支持设备解绑
     */
    @Override
    public Observable<Boolean> isSupportUnbindDevice() {
        UserApi api = RetrofitFactory.getDomainRetrofit().create(UserApi.class);
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ApiCallWrapper<UserConfigResp> observable = api
                        .fetchUserConfig(CONFIG_SUPPORT_UNBIND_DEVICE);
                // Any exception thrown by execute propagates to subscribers as onError.
                UserConfigResp resp = observable.execute();
                // The result is true only when the map holds 1 for key 102. A null map, a missing
                // key or any other value such as 0 or 2 yields false.
                if (resp.config != null) {
                    Integer aBoolean = resp.config.get(CONFIG_SUPPORT_UNBIND_DEVICE);
                    if (aBoolean != null && aBoolean == 1) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
