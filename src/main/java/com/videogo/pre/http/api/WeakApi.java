package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.bean.weakUser.OpenWeakUserResp;
import com.videogo.pre.http.bean.weakUser.WeakUserListResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCallWrapper;
import rx.Observable;

/**
 * 弱账号相关接口
 */
public interface WeakApi {
    /**
     * 开通弱账号
     */
    @POST("api/weakuser/openWeakUser")
    Observable<OpenWeakUserResp> openWeakUser();

    /**
     * 弱账号删除设备
     */
    @FormUrlEncoded
    @POST("api/weakuser/device/delete")
    Observable<BaseResp> weakDeleteDevice(@Field("deviceSerialNo") String deviceSerialNo,
            @Field("featureCode") String featureCode, @Field("channelId") String channelId);

    /**
     * 弱账号注册
     */
    @FormUrlEncoded
    @POST("api/weakuser/reg")
    ApiCallWrapper<LoginResp> weakRegister(@Field("sign") String sign,
            @Field("areaId") int areaId, @Field("clientName") String clientName);

    /**
     * 查询设备用户列表
     * @param deviceSerialNo 设备序列号
     * @param featureCode featureCode
     */
    @FormUrlEncoded
    @POST("api/weakuser/device/userlist")
    Observable<WeakUserListResp> weakUserList(@Field("deviceSerialNo") String deviceSerialNo,
            @Field("featureCode") String featureCode);

    /**
     * 弱账号校验
     */
    @FormUrlEncoded
    @POST("api/weakuser/validate")
    ApiCallWrapper<LoginResp> weakValidate(@Field("tk") String authKey,
            @Field("sign") String sign);
}
