/*
 * Declares saving a free-text wish and fetching a page of wishes by offset and limit, both as Rx
 * observables.
 */
package com.videogo.pre.biz.wishList;

import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

import rx.Observable;

public interface IWishListBiz {

    Observable<Void> saveWish(String wishDetail);

    Observable<List<WishInfo>> getWishList(int offset, int limit);
}
