/*
 * Declares two JSON-format calls under PreNetwork: a GET of the Wi-Fi list and a PUT of a Wi-Fi
 * configuration, both returning ApiCallWrapper.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.ap.ApWifiConfigResp;
import com.videogo.pre.http.bean.device.ap.ApWifiListResp;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import unnamed.ApiCallWrapper;

public interface ApConfigApi {

    @GET("PreNetwork/SecurityAndAccessPoint?format=json")
    ApiCallWrapper<ApWifiListResp> getWifiList();

    /**
     * The configuration goes as a raw RequestBody, with an Authorization header and an iv query
     * parameter, all supplied by the caller; nothing here builds them.
     */
    @PUT("PreNetwork/WifiConfig?format=json")
    ApiCallWrapper<ApWifiConfigResp> configWifi(@Header("Authorization") String authorization, @Body RequestBody body, @Query("iv") String iv);
}
