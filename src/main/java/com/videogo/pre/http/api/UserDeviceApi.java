/*
 * Declares two overloads of one form POST that sends an apiKey and apiData pair for a device
 * serial, one of them also sending a channel number.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.UserDeviceResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCallWrapper;

/**
 * 用户设备信息相关接口
 */
public interface UserDeviceApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL and
     * drop any base path.
     */
    @FormUrlEncoded
    @POST("/v3/userdevices/v1/isapi")
    ApiCallWrapper<UserDeviceResp> isapi(@Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo, @Field("apiKey")String apiKey, @Field("apiData")String apiData);

    @FormUrlEncoded
    @POST("/v3/userdevices/v1/isapi")
    ApiCallWrapper<UserDeviceResp> isapi(@Field("deviceSerial") String deviceSerial,
            @Field("apiKey")String apiKey, @Field("apiData")String apiData);


}
