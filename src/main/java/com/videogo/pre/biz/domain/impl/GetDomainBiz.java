/*
 * Resolves server domains for an area and pages shared devices as RxJava observables, which do no
 * work until subscribed. getDomain and bindAccountArea have the same shape. An area that
 * ServerAddressManager reports as local gets a DomainResp built from its stored domains, and any
 * other area queries the server. Both then save the domains, to AreaManager or to the
 * LocalInfoManager singleton respectively, and emit a null Void. getSharedDevice converts the
 * paged response into model objects.
 */
package com.videogo.pre.biz.domain.impl;

import android.text.TextUtils;

import com.videogo.data.constant.ServerAddressManager;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.http.api.GetDomainApi;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.domain.GetShareDeviceResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import unnamed.AreaManager;
import rx.functions.Func1;
import unnamed.LocalInfoManager;
import rx.Observable;
import rx.Subscriber;

public class GetDomainBiz implements IGetDomainBiz {

    /**
     * Shared LocalInfoManager singleton that bindAccountArea writes domains into.
     */
    private LocalInfoManager mLocalInfo = LocalInfoManager.getInstance();

    @Override
    public Observable<Void> getDomain(final int areaId) {
        // The branch is chosen when getDomain is called: a local area yields a one-item observable
        // from ServerAddressManager, and any other area asks the server at
        // LocalInfoManager.getServerAddress(true, false).
        return (ServerAddressManager.instance.isLocalArea(areaId) ?
                Observable.create(new Observable.OnSubscribe<DomainResp>() {
                    @Override
                    public void call(Subscriber<? super DomainResp> subscriber) {
                        DomainResp resp = new DomainResp();
                        resp.domain = ServerAddressManager.instance.getDomain(areaId);
                        resp.httpDomain = ServerAddressManager.instance.getHttpDomain(areaId);
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    }
                }) :
                RetrofitFactory
                        .getCustomRetrofit(LocalInfoManager.getServerAddress(true, false))
                        .create(GetDomainApi.class)
                        .getServerDomain(areaId))
                .map(new Func1<DomainResp, Void>() {
                    @Override
                    public Void call(DomainResp domainResp) {
                        // Runs for either source, so local and remote areas are persisted the same
                        // way; subscribers should rely on completion, since onNext carries null.
                        AreaManager.saveAreaInfo(areaId, null, domainResp.domain, domainResp.httpDomain);
                        return null;
                    }
                });
    }

    @Deprecated
    @Override
    public Observable<Void> bindAccountArea(final int areaId) {
        // Same branching as getDomain, but remote areas go through UserApi.saveArea on the default
        // base URL, with the area id sent as a string.
        return (ServerAddressManager.instance.isLocalArea(areaId) ?
                Observable.create(new Observable.OnSubscribe<DomainResp>() {
                    @Override
                    public void call(Subscriber<? super DomainResp> subscriber) {
                        DomainResp resp = new DomainResp();
                        resp.domain = ServerAddressManager.instance.getDomain(areaId);
                        resp.httpDomain = ServerAddressManager.instance.getHttpDomain(areaId);
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    }
                }) :

                RetrofitFactory
                        .getRetrofitForType(RetrofitFactory.BaseUrlType.DEFAULT)
                        .create(UserApi.class)
                        .saveArea(String.valueOf(areaId)))
                .map(new Func1<DomainResp, Void>() {
                    @Override
                    public Void call(DomainResp domainResp) {
                        // Each value is stored only when non-empty, so an empty field in the
                        // response leaves the previously saved address in place.
                        if (!TextUtils.isEmpty(domainResp.domain)) {
                            mLocalInfo.saveDomainAddress(domainResp.domain);
                        }
                        if (!TextUtils.isEmpty(domainResp.httpDomain)) {
                            mLocalInfo.serverAddress = domainResp.httpDomain;
                        }

                        return null;
                    }
                });
    }

    @Override
    public Observable<List<ShareDeviceInfo>> getSharedDevice(int pos, final int count) {
        // pos and count go to the API unchanged; building the list is left to the response's
        // convertShareDevice.
        return RetrofitFactory.getDomainRetrofit()
                .create(GetDomainApi.class)
                .getShareDevice(pos, count)
                .map(new Func1<GetShareDeviceResp, List<ShareDeviceInfo>>() {
                    @Override
                    public List<ShareDeviceInfo> call(GetShareDeviceResp resp) {
                        return resp.convertShareDevice();
                    }
                });
    }
}
