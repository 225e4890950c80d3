/*
 * Declares account endpoints: SMS, email and captcha codes, registration, login and logout,
 * session refresh, password reset, profile and area, account cancellation, tokens, config,
 * ratings, temporary-user lookups, and add, delete and update calls for named devices. Older api
 * paths mostly return rx Observable, while every v3 path returns ApiCallWrapper and may use GET,
 * PUT or DELETE. The v3 code flows come in pairs, a POST to request a code and a PUT on the same
 * path to check it, with and without login. deleteUser uses @HTTP with hasBody because Retrofit's
 * @DELETE cannot carry a form body.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.user.CancellationCheckRespV3;
import com.videogo.pre.http.bean.user.CancellationRespV3;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.user.RefreshRespV3;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.http.bean.user.TransPercentResp;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.bean.user.UserInfoByTempResp;
import com.videogo.pre.http.bean.user.UserRespV3;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.qrcode.TempUserInfoResp;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import unnamed.ApiCallWrapper;
import rx.Observable;

/**
 * 用户相关接口
 */
public interface UserApi {

    /**
     * 注册获取手机验证码
     * @param phoneNum 手机号码
     * @param code 验证码
     * @param vercode 图片验证码
     */
    @FormUrlEncoded
    @POST("api/other/smsCode/regist")
    Observable<GetVercodeResp> getVerCodeForRegister(@Field("phoneNumber") String phoneNum,
            @Field("identyCode") String code, @Field("imageCode") String vercode);

    /**
     * 请求图片验证码
     */
    @GET("v3/captcha")
    ApiCallWrapper<ResponseBody> getCaptcha(@Query("account") String account,
            @Query("featureCode") String featureCode);

    /**
     * 获取忘记密码验证码
     */
    @FormUrlEncoded
    @POST("api/other/smsCode/reset")
    Observable<GetVercodeForResetResp> getVerCodeForReset(@Field("account") String account,
            @Field("identyCode") String code, @Field("imageCode") String vercode);

    /**
     * 注册
     * @param userName 用户名
     * @param password 密码
     * @param userType 用户类型
     * @param email 邮箱地址
     * @param phoneNumber 手机号码
     * @param smsCode 短信验证码
     * @param enableFeatureCode 是否需要获取featureCode
     * @param featureCode featureCode
     * @param cuName 设备标记
     * @param oAuth 第三方认证
     * @param oAuthId 第三方id
     * @param oAuthAccToken 第三方token
     */
    @FormUrlEncoded
    @POST("api/user/regist")
    Observable<RegisterResp> registerUser(@Field("userName") String userName,
            @Field("password") String password, @Field("userType") int userType,
            @Field("email") String email, @Field("phoneNumber") String phoneNumber,
            @Field("smsCode") String smsCode, @Field("enableFeatureCode") int enableFeatureCode,
            @Field("featureCode") String featureCode, @Field("cuName") String cuName,
            @Field("oAuth") String oAuth, @Field("oAuthId") String oAuthId,
            @Field("oAuthAccToken") String oAuthAccToken, @Field("referrals") String referrals,
            @Field("areaId") String areaId, @Field("regType") int regType);

    /**
     * 登录
     * @param account 账号
     * @param password 密码
     * @param imageCode 图片验证码
     * @param featureCode 手机唯一标识
     * @param smCode 短信登录验证码
     * @param cuName 设备名
     * @param oAuthQQ 第三方认证
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<LoginResp> login(@Field("account") String account,
            @Field("password") String password, @Field("imageCode") String imageCode,
            @Field("featureCode") String featureCode, @Field("smCode") String smCode,
            @Field("cuName") String cuName, @Field("oAuth") String oAuthQQ);

    /**
     * 登出
     */
    @DELETE("v3/users/logout")
    ApiCallWrapper<BaseRespV3> logout();

    /**
     * This v3 login overloads the older api/user/login method, and Java tells them apart by arity,
     * nine strings here against seven there. The parameter smCode is sent here under the field
     * name smsCode, while the older call posts it as smCode. Position arrives as longitude and
     * latitude strings. A null argument is left out of the form body, so optional values such as
     * imageCode can be passed as null. refreshSession below uses this same path with PUT, so only
     * the HTTP method separates login from refresh.
     */
    @FormUrlEncoded
    @POST("v3/users/login")
    ApiCallWrapper<LoginRespV3> login(@Field("account") String account,
            @Field("password") String password, @Field("imageCode") String imageCode,
            @Field("featureCode") String featureCode, @Field("smsCode") String smCode,
            @Field("cuName") String cuName, @Field("longitude") String longitude,
            @Field("latitude") String latitude, @Field("bizType") String bizType);

    /**
     * 刷新sessionId
     */
    @FormUrlEncoded
    @PUT("v3/users/login")
    ApiCallWrapper<RefreshRespV3> refreshSession(@Field("refreshSessionId")String session,
            @Field("featureCode")String featureCode, @Field("cuName")String cuName);

    /**
     * 检查手机验证码是否正确
     * @param account 手机号
     * @param smsCode 短信验证码
     */
    @FormUrlEncoded
    @POST("api/user/sms/check")
    Observable<BaseResp> validatePhoneCode(@Field("account") String account,
            @Field("smsCode") String smsCode);

    /**
     * 登录后申请验证码
     * @param bizType 业务类型
     */
    @FormUrlEncoded
    @POST("v3/sms/login/checkcode")
    ApiCallWrapper<VerifyCodeRespV3> requestVerifyCode(@Field("bizType") String bizType);
    /**
     * 校验短信验证码
     * @param type 业务类型
     * @param checkcode 短信验证码
     */
    @FormUrlEncoded
    @PUT("v3/sms/login/checkcode")
    ApiCallWrapper<VerifyCodeRespV3> checkVerifyCode(@Field("bizType") String type, @Field
            ("checkcode") String checkcode);
    /**
     * 未登录下申请验证码
     * @param account 帐号
     * @param type 业务类型
     */
    @FormUrlEncoded
    @POST("v3/sms/nologin/checkcode")
    ApiCallWrapper<VerifyCodeRespV3> requestNotLoginVerifyCode(@Field("from") String account,
            @Field("bizType") String type);

    /**
     * 未登录下校验验证码
     * @param account 帐号
     * @param type 业务类型
     * @param checkcode 短信验证码
     */
    @FormUrlEncoded
    @PUT("v3/sms/nologin/checkcode")
    ApiCallWrapper<VerifyCodeRespV3> checktNotLoginVerifyCode(@Field("from") String account,
            @Field("bizType") String type, @Field("checkcode") String checkcode);
    /**
     * 重置密码
     * @param account 账号
     * @param smsCode 短信验证码
     * @param newPassword 新密码
     */
    @FormUrlEncoded
    @POST("api/user/password/reset")
    Observable<BaseResp> resetPassword(@Field("account") String account,
            @Field("smsCode") String smsCode, @Field("newPassword") String newPassword);

    /**
     * Fetches the v3 profile with a GET that takes no parameters, so the request carries only what
     * the shared Retrofit client attaches. bindAccountArea below passes a tempToken header
     * explicitly, but nothing here sets headers per call.
     */
    @GET("v3/users/info")
    ApiCallWrapper<UserRespV3> getUserInfo();

    /**
     * 修改账号所在地区编号
     * @param toUpdateAreaId 地区编号
     */
    @FormUrlEncoded
    @PUT("v3/users/info/area")
    ApiCallWrapper<LoginRespV3> bindAccountArea(@Field("toUpdateAreaId")String toUpdateAreaId,
            @Header("tempToken")String tempToken);

    /**
     * 用户注销
     * @param checkcode 短信验证码
     */
    @HTTP(method = "DELETE", path = "v3/users", hasBody = true)
    @FormUrlEncoded
    ApiCallWrapper<CancellationRespV3> deleteUser(@Field("checkcode")String checkcode);


    /**获取注销状态*/
    @GET("v3/userdevices/v1/users/annul")
    ApiCallWrapper<CancellationCheckRespV3> checkCanCancellation();

    /**获取令牌列表*/
    @FormUrlEncoded
    @POST("api/user/token/get")
    ApiCallWrapper<TokenListResp> getTokenList(@Field("featureCode")String featureCode,
            @Field("count")int count);

    /**获取用户配置信息*/
    @FormUrlEncoded
    @POST("api/user/fetchConfig")
    ApiCallWrapper<UserConfigResp> fetchUserConfig(@Field("grayType") int grayType);

    /**用户评分提交接口*/
    @FormUrlEncoded
    @POST("api/evaluation")
    Observable<BaseResp> commitUserRating(
            @Field("experienceScore") int experienceScore,
            @Field("performanceScore") int performanceScore);

    /**获取临时用户id*/
    @POST("api/guest/qrcode/id")
    Observable<TempUserInfoResp> getTempUserId();

    /**临时用户id获取用户名*/
    @GET("api/mobile/share/qrcode/username")
    Observable<UserInfoByTempResp> getUserInfoByTempId(@Query("sessionId") String sessionId, @Query
            ("osVersion") String osVersion, @Query("netType") String netType, @Query
            ("clientVersion") String clientVersion, @Query("clientType") String clientType, @Query
            ("clientNo") String clientNo, @Query("tempId") String temp);

    /**转移百分比*/
    @FormUrlEncoded
    @POST("api/user/trans/percent")
    Observable<TransPercentResp> getTransPercent(@Field("sessionId") String sessionId);

    @Deprecated
    @FormUrlEncoded
    @POST("api/user/area/save")
    Observable<DomainResp> saveArea(@Field("areaId")String areaId);

    /**邮箱注册获取验证码*/
    @FormUrlEncoded
    @POST("api/other/email/regist")
    Observable<GetVercodeResp> getEmailVerCode(@Field("email")String email,
            @Field("identyCode") String identyCode, @Field("imageCode") String imageCode);

    /**添加锐豹设备*/
    @FormUrlEncoded
    @POST("api/evbeza/add")
    Observable<BaseResp> addEvbezaDevice(@Field("deviceName")String deviceName,
            @Field("serial") String deviceSerial);
    /**删除锐豹设备*/
    @FormUrlEncoded
    @POST("api/evbeza/delete")
    Observable<BaseResp> deleteEvbezaDevice(@Field("deviceName")String deviceName,
            @Field("serial") String deviceSerial);
    /**更新锐豹设备*/
    @FormUrlEncoded
    @POST("api/evbeza/update")
    Observable<BaseResp> updateEvbezaDevice(@Field("deviceName")String deviceName,
            @Field("serial") String deviceSerial);

    Observable<BaseResp> bind(@Field("oAuth")String oAuth, @Field("oAuthId")String oAuthId, @Field
            ("oAuthAccToken")String oAuthAccToken, @Field("userName")String userName, @Field
            ("password")String password);
}
