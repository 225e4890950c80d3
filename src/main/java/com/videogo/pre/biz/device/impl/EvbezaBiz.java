/*
 * Wraps three UserApi calls that add, delete and update a device by session ID and serial, turning
 * each BaseResp reply into a null Void emission. Only the add path touches local state: it stores
 * the serial in the LocalInfoManager singleton. Delete and update leave that value as it was.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IEvbezaBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import unnamed.LocalInfoManager;
import rx.Observable;
import rx.functions.Func1;

public class EvbezaBiz implements IEvbezaBiz {

    @Override
    public Observable<Void> addEvbezaDevice(String sessionId, final String deviceSerial) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).addEvbezaDevice(sessionId, deviceSerial)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        // This runs only when the add request emits a reply, so a failed request
                        // leaves the stored serial unchanged. Each later successful add overwrites
                        // it.
                        LocalInfoManager.getInstance().deviceSerial = deviceSerial;

                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> deleteEvbezaDevice(String sessionId, String deviceSerial) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).deleteEvbezaDevice(sessionId, deviceSerial)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> updateEvbezaDevice(String sessionId, String deviceSerial) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).updateEvbezaDevice(sessionId, deviceSerial)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }
}
