/*
 * Implements the wish-list operations by creating a WishListApi service from the domain Retrofit
 * on each call and mapping its response. Saving discards the server's BaseResp and emits null, so
 * callers learn only of success or error. Listing unwraps the wishlistInfos field.
 */
package com.videogo.pre.biz.wishList.impl;

import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.http.api.WishListApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.wish.WishListInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class WishListBiz implements IWishListBiz {

    @Override
    public Observable<Void> saveWish(String wishDetail) {
        // A fresh service is created per call and no instance state is kept, so the class can be
        // shared freely.
        return RetrofitFactory.getDomainRetrofit().create(WishListApi.class)
                .saveWish(wishDetail)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<List<WishInfo>> getWishList(int offset, int limit) {
        // offset and limit are forwarded unchanged, with no range check.
        return RetrofitFactory.getDomainRetrofit().create(WishListApi.class)
                .getWishLists(offset, limit)
                .map(new Func1<WishListInfoResp, List<WishInfo>>() {
                    @Override
                    public List<WishInfo> call(WishListInfoResp wishListInfoResp) {
                        // Emits the response's list field as is.
                        return wishListInfoResp.wishlistInfos;
                    }
                });
    }
}
