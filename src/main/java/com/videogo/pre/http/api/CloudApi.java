/*
 * Declares the cloud-storage endpoints, all form-encoded POSTs that return Rx Observables. They
 * read a channel's cloud status, enable or disable it, find dates that have cloud recordings, get
 * a stream server by ISP type, and page through cloud files. getCloudDevice names its serial field
 * serial, while the others use deviceSerial, so the field names have to match each endpoint
 * exactly.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.cloud.CloudDeviceResp;
import com.videogo.pre.http.bean.cloud.CloudFileListResp;
import com.videogo.pre.http.bean.cloud.DayListResp;
import com.videogo.pre.http.bean.cloud.StreamServerResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Dates and times are sent as strings, enable is an int flag, and getCloudFiles pages with
 * pageStart and pageSize inside its startTime–endTime window.
 */
public interface CloudApi {
    /**
     * description 获取云存储状态
     */
    @FormUrlEncoded
    @POST("api/cloud/cloudDevice/get")
    Observable<CloudDeviceResp> getCloudDevice(@Field("serial") String serial, @Field("channelNo") int channelNo);

    /**
     * description 开启关闭云存储
     */
    @FormUrlEncoded
    @POST("api/cloud/device/enable")
    Observable<BaseResp> enableCloud(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo, @Field("enable") int enable);

    /**
     * description 搜索有云视频列表功能
     */
    @FormUrlEncoded
    @POST("api/cloud/hasDateTime/search")
    Observable<DayListResp> searchHasCloudDays(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo, @Field("fileType") int fileType, @Field("searchDate") String searchDate);

    /**
     * description 获取流媒体
     */
    @FormUrlEncoded
    @POST("api/cloud/streamServer/get")
    Observable<StreamServerResp> getStreamServer(@Field("ispType") int ispType);

    /**
     * description 云文件列表获取
     */
    @FormUrlEncoded
    @POST("api/cloud/files/get")
    Observable<CloudFileListResp> getCloudFiles(@Field("fileType") int fileType, @Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("pageStart") int pageStart, @Field("pageSize") int pageSize);
}
