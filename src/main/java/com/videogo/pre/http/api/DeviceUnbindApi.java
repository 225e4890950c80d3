/*
 * Declares the remote-unbind flow. The first call fetches a verification-code image keyed by a
 * random code. The second submits the unbind with the device's type, serial, version, MAC, LAN IP,
 * the entered code and an identity string. Both are form-encoded POSTs returning ApiCallWrapper.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.unbind.DeviceUnbindResultRes;
import com.videogo.pre.http.bean.device.unbind.VerifyCodeImageRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCallWrapper;

/**
 * Java parameter names differ from the wire names: code goes out as capcha, macAddress as mac and
 * lanIp as localIp.
 */
public interface DeviceUnbindApi {
    /**
     * description 获取验证吗图片
     */
    @FormUrlEncoded
    @POST("device/unbind/verifyCode")
    ApiCallWrapper<VerifyCodeImageRes> getVerifyCodeImage(
            @Field("randomCode") String randomCode);

    /**
     * description 提交远程解绑
     */
    @FormUrlEncoded
    @POST("api/device/unbind/byother")
    ApiCallWrapper<DeviceUnbindResultRes> submitUnbindDevice(
            @Field("devType") String deviceType,
            @Field("deviceSerialNo") String deviceSerialNo,
            @Field("deviceVersion") String deviceVersion,
            @Field("mac") String macAddress,
            @Field("localIp") String lanIp,
            @Field("capcha") String code,
            @Field("identity") String identity);
}
