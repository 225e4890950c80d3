/*
 * Retrofit declarations for device transfer, share checking and whitelisting, each returning an
 * ApiCallWrapper.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.option.DeviceAddWhiteListRes
import com.videogo.pre.http.bean.device.option.DeviceTransableResp
import com.videogo.pre.http.bean.device.option.DeviceTransferResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.ApiCallWrapper

/**
 * 设备基础信息api
 */
interface DeviceOptionApi {

    /**
     * Shares its path with checkDeviceTransmitable, but the PUT performs the transfer to account,
     * validated by validateCode. transShare is sent as a query flag.
     */
    @PUT("/v3/userdevices/v1/{deviceSerial}/trans")
    fun transferDevice(
            @Path("deviceSerial") deviceCode: String,
            @Query("validateCode") validateCode: String,
            @Query("account") account: String,
            @Query("transShare") transShare: Boolean
    ): ApiCallWrapper<DeviceTransferResp>

    /**
     * Only the serial in the path is sent; the result is a bare BaseRespV3.
     */
    @GET("/v3/share/check/{deviceSerial}")
    fun checkDeviceIsSharing(
        @Path("deviceSerial") deviceCode: String
    ):ApiCallWrapper<BaseRespV3>

    /**
     * The Kotlin default of true lets Kotlin callers omit checkShare, but Retrofit still receives
     * the value and sends it as a query parameter on every request.
     */
    @GET("/v3/userdevices/v1/{deviceSerial}/trans")
    fun checkDeviceTransmitable(
            @Path("deviceSerial") deviceCode: String,
            @Query("account") account: String,
            @Query("checkShare") checkShare: Boolean = true
    ): ApiCallWrapper<DeviceTransableResp>
    /**
     * 添加设备到白名单
     */
    @POST("v3/userdevices/v1/whitelist")
    @FormUrlEncoded
    fun addWhiteList(@Field("deviceSerial") deviceSerial: String,
                     @Field("featureCode") featureCode: String): ApiCallWrapper<DeviceAddWhiteListRes>



}
