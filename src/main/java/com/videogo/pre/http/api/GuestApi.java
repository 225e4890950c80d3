package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.guest.GuestEnableResp;
import com.videogo.pre.http.bean.guest.GuestFormalizeResp;
import com.videogo.pre.http.bean.guest.GuestRegisterResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.model.qrcode.TempUserInfoResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCallWrapper;
import rx.Observable;

/**
 * 访客模式相关接口
 */
public interface GuestApi {

    /**
     * Sends the contact as a form field to request a check code for a guest account; the result is
     * wrapped in ApiCallWrapper rather than Observable, so callers handle it differently from the other
     * guest calls.
     */
    @FormUrlEncoded
    @POST("api/guest/checkcode")
    ApiCallWrapper<GetVercodeResp> getCheckcode(@Field("contact") String contact);
    /**
     * Turns the guest account into a formal one; the check code sent here is the one obtained from
     * getCheckcode for the same contact.
     */
    @FormUrlEncoded
    @POST("api/guest/formalize")
    ApiCallWrapper<GuestFormalizeResp> formalize(@Field("contact") String contact,
            @Field("checkcode") String code, @Field("password") String password);
    /**
     * Registers a guest account with a password, feature code and cuName, all sent as form fields.
     */
    @FormUrlEncoded
    @POST("api/guest/regist")
    ApiCallWrapper<GuestRegisterResp> regist(@Field("password") String password,
            @Field("featureCode") String featureCode, @Field("cuName") String cuName);

    /**
     * 查询访客模式是否可用
     */
    @POST("api/guest/enable")
    ApiCallWrapper<GuestEnableResp> getEnable();

    /**
     * 获取临时用户id
     */
    @POST("api/guest/qrcode/id")
    Observable<TempUserInfoResp> getTempUserId();

}
