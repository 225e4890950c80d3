/*
 * Declares three configuration lookups, each wrapped in ApiCallWrapper: server info and gray
 * configuration by GET on v3 paths, and P2P configuration by a body-less POST.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.config.GrayConfigResp;
import com.videogo.pre.http.bean.config.P2PConfigInfoResp;
import com.videogo.pre.http.bean.config.ServerInfoResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.ApiCallWrapper;

/**
 * grayTypes is a single query string, so several types share one parameter.
 */
public interface ConfigApi {
    /**
     * description 服务器信息
     */
    @GET("v3/configurations/system/info")
    ApiCallWrapper<ServerInfoResp> getServerInfo();

    /**
     * description P2P配置信息
     */
    @POST("api/p2p/configurations")
    ApiCallWrapper<P2PConfigInfoResp> getP2PConfigInfo();

    /**
     * description 灰度数据
     */
    @GET("v3/configurations/gray/info")
    ApiCallWrapper<GrayConfigResp> getGrayConfig(@Query("grayTypes") String grayTypes);
}
