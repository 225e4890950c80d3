/*
 * Retrofit declarations for device video intercom: reading call info and status, updating a
 * calling record, sending call commands and remote unlock. All but updateCallStatus answer with
 * TransmissionRespV3.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.TransmissionRespV3
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.ApiCallWrapper

/**
 * 视频对讲
 */
interface VideoIntercomApi {

    /**
     * Both getters send only the serial in the path.
     */
    @GET("/v3/devconfig/v1/call/{deviceSerial}/infos")
    fun getCallInfos(@Path("deviceSerial") deviceSerial: String): ApiCallWrapper<TransmissionRespV3>

    @GET("/v3/devconfig/v1/call/{deviceSerial}/status")
    fun getCallStatus(@Path("deviceSerial") deviceSerial: String): ApiCallWrapper<TransmissionRespV3>

    @FormUrlEncoded
    @POST("/v3/calling/updateCallingStatus")
    fun updateCallStatus(
            @Field("callingId") callingId: String,
            @Field("callStatus") callStatus: Int): ApiCallWrapper<BaseRespV3>

    /**
     * cmdId and handler go as query parameters on a PUT that carries no body.
     */
    @PUT("/v3/devconfig/v1/call/{deviceSerial}/operation")
    fun callOperation(
            @Path("deviceSerial") deviceSerial: String,
            @Query("cmdId") cmdId: Int,
            @Query("handler") handler: String): ApiCallWrapper<TransmissionRespV3>

    /**
     * 远程解锁
     */
    @PUT("/v3/devconfig/v1/call/{deviceSerial}/{channelNo}/remote/unlock")
    fun unlock(@Path("deviceSerial") deviceSerial: String,
               @Path("channelNo") channelNo: Int,
               @Query("srcId") srcId: Int,
               @Query("lockId") lockId: Int,
               @Query("userType") userType: Int): ApiCallWrapper<TransmissionRespV3>

}
