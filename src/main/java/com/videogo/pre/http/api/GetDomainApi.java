/*
 * Declares two form-encoded POSTs on root-relative paths, both returning Rx Observables: resolving
 * the server domain for an area id, and paging shared devices by offset and limit.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.domain.GetShareDeviceResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetDomainApi {
    /**
     * description 获取域名
     * param areaId 地区id
     */
    @FormUrlEncoded
    @POST("/api/area/domain")
    Observable<DomainResp> getServerDomain(@Field("areaId") int areaId);

    /**
     * description 获取共享设备
     */
    @FormUrlEncoded
    @POST("/api/domain/share/list")
    Observable<GetShareDeviceResp> getShareDevice(@Field("offset") int offset, @Field("limit") int limit);
}
