/*
 * Declares one v3 streaming GET that fetches VTM info for a device serial and channel number, both
 * placed in the URL path.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.camera.VtmInfoResp;

import retrofit2.http.GET;
import retrofit2.http.Path;

import unnamed.ApiCallWrapper;

public interface CameraApi {

    /**
     * description 获取VTM信息
     */
    @GET("v3/streaming/vtm/{deviceSerial}/{channelNo}")
    ApiCallWrapper<VtmInfoResp> getVtmInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo);

}
