/*
 * Declares firmware-update lookups: a GET against a URL given at call time, a default overload
 * that supplies FixedAddresses.deviceUpdateListUrl, and a v3 package query by firmware code and
 * serial.
 */
package com.videogo.pre.http.api;

import com.google.gson.JsonObject;
import com.videogo.pre.http.bean.device.update.DeviceUpdatePackageResp;
import com.videogo.pre.http.core.FixedAddresses;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

import unnamed.ApiCallWrapper;

public interface DeviceUpdateApi {

    @GET
    ApiCallWrapper<JsonObject> getDeviceUpdateInfo(@Url String url);

    default ApiCallWrapper<JsonObject> getDeviceUpdateInfo() {
        return getDeviceUpdateInfo(FixedAddresses.deviceUpdateListUrl);
    }

    @GET("v3/packages/{firmwareCode}/{deviceSerial}")
    ApiCallWrapper<DeviceUpdatePackageResp> getDeviceUpdatePackage(
            @Path("firmwareCode") String firmwareCode,
            @Path("deviceSerial") String deviceSerial
    );
}
