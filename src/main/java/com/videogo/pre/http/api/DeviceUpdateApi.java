package com.videogo.pre.http.api;

import com.google.gson.JsonObject;
import com.videogo.pre.http.bean.device.update.DeviceUpdatePackageResp;

import retrofit2.http.GET;
import retrofit2.http.Path;

import unnamed.ApiCallWrapper;

/**
 * Firmware update lookups.
 */
public interface DeviceUpdateApi {

    /**
     * Absolute URL, so this request ignores the Retrofit base URL.
     */
    @GET("http://devpic.example/public/DeviceUpdate/DeviceUpdate_App.txt")
    ApiCallWrapper<JsonObject> getDeviceUpdateInfo();

    /**
     * The package lookup uses firmware code and serial as path segments.
     */
    @GET("v3/packages/{firmwareCode}/{deviceSerial}")
    ApiCallWrapper<DeviceUpdatePackageResp> getDeviceUpdatePackage(
            @Path("firmwareCode") String firmwareCode,
            @Path("deviceSerial") String deviceSerial
    );
}
