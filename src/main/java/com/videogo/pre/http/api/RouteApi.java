/*
 * Declares router calls: an online check and two reachability probes, each a GET to a full URL
 * given per call, and a form POST for sub-device upgrade info. Default methods bind the probes to
 * fixed router addresses.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.transmission.w2s.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.transmission.w2s.W2sStatusResp;
import com.videogo.pre.http.core.FixedAddresses;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import unnamed.ApiCallWrapper;
import rx.Observable;

/**
 * 路由相关接口
 */
public interface RouteApi {

    /**
     * 检查路由器状态
     */
    @GET
    Observable<W2sStatusResp> checkW2sOnline(@Url String accountDeviceUpdating, @Header("Cookie")String cookie);

    /**
     * 请求路由器域名地址
     */
    @GET
    Call<Void> connectYsRouterAddress(@Url String url);

    /**
     * Probes the router domain address in FixedAddresses. The Void type makes Retrofit discard the
     * response body, so only the status or failure of the Call carries information.
     */
    default Call<Void> connectYsRouterAddress() {
        return connectYsRouterAddress(FixedAddresses.routerDomainAddress);
    }

    /**
     * 请求路由器本地地址
     */
    @GET
    Call<Void> connectLocalAddress(@Url String url);

    /**
     * Sends the same probe to the fixed local router address.
     */
    default Call<Void> connectLocalAddress() {
        return connectLocalAddress(FixedAddresses.routerLocalAddress);
    }


    /**获取升级包信息*/
    @FormUrlEncoded
    @POST("api/device/channel/upgrade")
    ApiCallWrapper<DeviceChanelUpdateInfoResp> getDeviceUpdateInfo(
            @Field("subSerial") String subDeviceSerial);
}
