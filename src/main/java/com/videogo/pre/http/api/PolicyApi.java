/*
 * Declares privacy-policy calls as POSTs that return rx Observables: fetch the policy, check it,
 * record agreement, and a sessionId trans call.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.PolicyCheckResp;
import com.videogo.pre.http.bean.user.PolicyResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 隐私策略相关接口
 */
public interface PolicyApi {

    @POST("api/policy/get")
    Observable<PolicyResp> getPolicy();
    @POST("api/policy/check")
    Observable<PolicyCheckResp> checkPolicy();
    @FormUrlEncoded
    @POST("api/user/custom/trans")
    Observable<BaseResp> trans(@Field("sessionId") String sessionId);
    /**
     * agreeLabel is a primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("api/policy/set")
    Observable<BaseResp> agreePolicy(@Field("agreeLabel") int agreeLabel);
}
