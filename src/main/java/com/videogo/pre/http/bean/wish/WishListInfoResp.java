/*
 * BaseResp reply carrying a list of WishInfo entries in wishlistInfos.
 */
package com.videogo.pre.http.bean.wish;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.wish.WishInfo;
import java.util.List;

public class WishListInfoResp extends BaseResp {

    public List<WishInfo> wishlistInfos;
}
