/*
 * Declares reactive operations for resolving an area's server domains, paging shared devices, and
 * the deprecated account-area binding.
 */
package com.videogo.pre.biz.domain;

import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import rx.Observable;

public interface IGetDomainBiz {
    Observable<Void> getDomain(int areaId);

    Observable<List<ShareDeviceInfo>> getSharedDevice(int pos,int count);

    @Deprecated
    Observable<Void> bindAccountArea(int areaId);
}
