/*
 * Declares form POSTs that save the content of one wish and page through wishes by offset and
 * limit.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.wish.WishListInfoResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 心愿单相关接口
 */
public interface WishListApi {

    @FormUrlEncoded
    @POST("api/wishlist")
    Observable<BaseResp> saveWish(@Field("content")String content);

    /**
     * Sends the Java parameter limited under the field name limit.
     */
    @FormUrlEncoded
    @POST("api/wishlists")
    Observable<WishListInfoResp> getWishLists(@Field("offset")int offset,
            @Field("limit")int limited);

}
