/*
 * Declares the Retrofit endpoints for binding terminals to an account. They cover requesting a
 * verification code by account and password, binding a terminal with that code, listing bound
 * terminals, deleting bindings, and reading or toggling one terminal's status. Every method
 * returns an Rx Observable, and all but the list call post form-encoded fields.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.account.TerminalBindListResp;
import com.videogo.pre.http.bean.account.TerminalBindStatusResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountMgtApi {

    @FormUrlEncoded
    @POST("api/other/smsCode/bind")
    Observable<BaseResp> terminalBindVaildateByPhoneOrEmail(@Field("account") String account, @Field("password") String password, @Field("smsType") int smsType);

    @FormUrlEncoded
    @POST("api/user/terminal/bind")
    Observable<BaseResp> terminalBind(@Field("smsCode") String smsCode, @Field("featureCode") String featureCode, @Field("cuName") String mcuName);

    @POST("api/user/terminal/list")
    Observable<TerminalBindListResp> getTerminalBindList();

    /**
     * Several feature codes travel in the single featureCodes string, and the caller's own code
     * goes separately in myFeatureCode.
     */
    @FormUrlEncoded
    @POST("api/user/terminal/delete")
    Observable<TerminalBindUserInfoResp> deleteTerminalBind(@Field("userId") String userId, @Field("smsCode") String smsCode, @Field("featureCodes") String mfeatureCodes, @Field("myFeatureCode") String myFeatureCode);

    @FormUrlEncoded
    @POST("api/user/terminal/status")
    Observable<TerminalBindStatusResp> getTerminalBindStatus(@Field("featureCode") String featureCode);

    /**
     * The new status is sent as an int form field beside the terminal's featureCode.
     */
    @FormUrlEncoded
    @POST("api/user/terminal/enable")
    Observable<TerminalBindUserInfoResp> changeOneTerminalBindStatus(@Field("featureCode") String featureCode, @Field("status") int status);
}
