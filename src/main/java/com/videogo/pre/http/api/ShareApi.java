/*
 * Declares device-sharing calls as form POSTs that return rx Observables: accept or reject a share
 * by id, count and page share news, and quit a share.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.bean.share.ShareReceiveResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 设备分享相关接口
 */
public interface ShareApi {

    /**接受分享*/
    @FormUrlEncoded
    @POST("api/device/share/accept")
    Observable<ShareReceiveResp> acceptShare(@Field("shareId") int shareId);

    /**拒绝分享*/
    @FormUrlEncoded
    @POST("api/device/share/reject")
    Observable<BaseResp> rejectShare(@Field("shareId") int shareId);

    @POST("api/device/share/news/count")
    Observable<ShareCountResp> getShareCount();

    /**
     * pageStart and pageSize are primitives, so both are always sent.
     */
    @FormUrlEncoded
    @POST("api/device/share/news")
    Observable<ShareReceiveInfoResp> getShareReceiveList(@Field("pageStart") int pageStart,
                                                         @Field("pageSize") int pageSize);

    /**
     * Takes shareId as a long, while accept and reject take an int.
     */
    @FormUrlEncoded
    @POST("api/device/share/quit")
    Observable<BaseResp> quitShare(@Field("shareId") long shareId);
}
