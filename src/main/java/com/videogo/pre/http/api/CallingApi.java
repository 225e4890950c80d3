/*
 * Declares the v3 calling endpoints. They cover per-user or per-device call lists, counts,
 * message-status updates for chosen ids or for all, a single call's detail, call-status updates
 * and a per-device do-not-disturb switch. Every path starts with a slash, so Retrofit resolves it
 * from the host root instead of appending it to any path in the base URL. callingNoDisturb alone
 * returns an Rx Observable; the rest return ApiCallWrapper.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingCountResp;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.pre.model.message.CallingInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiCallWrapper;
import rx.Observable;

public interface CallingApi {
    /**
     * leastTime is a string sent verbatim, not a number; msgStatus filters the messages and
     * pageSize caps the page.
     */
    @GET("/v3/calling/listByUser")
    ApiCallWrapper<CallingListResp> getUserCallingList(@Query("leastTime") String leastTime,
                                                       @Query("msgStatus") int msgStatus,
                                                       @Query("pageSize") int pageSize);

    /**
     * Same query as the user list, narrowed to one device whose serial goes in the path.
     */
    @GET("/v3/calling/{deviceSerial}/list")
    ApiCallWrapper<CallingListResp> getDeviceCallingList(@Path("deviceSerial") String deviceSerial,
                                                         @Query("leastTime") String leastTime,
                                                         @Query("msgStatus") int msgStatus,
                                                         @Query("pageSize") int pageSize);

    @GET("/v3/calling/countByUser")
    ApiCallWrapper<CallingCountResp> getCallingCountByUser(@Query("msgStatus") int msgStatus);

    /**
     * A form-encoded PUT: switchStatus goes as an int field in the body while the serial stays in
     * the path.
     */
    @FormUrlEncoded
    @PUT("/v3/calling/{deviceSerial}/nodisturb")
    Observable<BaseRespV3> callingNoDisturb(@Path("deviceSerial") String deviceSerial,
                                            @Field("switchStatus") int switchStatus);

    /**
     * All the ids to update travel in the single callingIds string field.
     */
    @FormUrlEncoded
    @POST("/v3/calling/updateMsgStatusByIds")
    ApiCallWrapper<BaseRespV3> updateMsgStatusByIds(@Field("msgStatus") int msgStatus,
                                                    @Field("callingIds") String callingIds);

    @FormUrlEncoded
    @POST("/v3/calling/updateAllMsgStatus")
    ApiCallWrapper<BaseRespV3> updateAllMsgStatus(@Field("msgStatus") int msgStatus);

    /**
     * Parses the reply straight into the CallingInfo model instead of a response bean.
     */
    @GET("/v3/calling/{callingId}")
    ApiCallWrapper<CallingInfo> getCallingDetail(@Path("callingId") String callingId);

    @FormUrlEncoded
    @POST("/v3/calling/updateCallingStatus")
    ApiCallWrapper<BaseRespV3> updateCallingStatus(@Field("callingId") String callingId,
                                                   @Field("callStatus") int callStatus);

    /**
     * The reply is read as a plain BaseRespV3.
     */
    @GET("/v3/calling/{deviceSerial}/count")
    ApiCallWrapper<BaseRespV3> getUserCallingLogCount(@Path("deviceSerial") String deviceSerial,
                                                      @Query("msgStatus") int msgStatus);
}
