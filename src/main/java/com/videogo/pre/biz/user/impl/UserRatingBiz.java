/*
 * Submits a rating score and type to the server and reduces the response to a success flag.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IUserRatingBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.functions.Func1;
import rx.Observable;

public class UserRatingBiz implements IUserRatingBiz {

    @Override
    public Observable<Boolean> commitUserRating(int score, int ratType) {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class)
                .commitUserRating(score, ratType).map(new Func1<BaseResp, Boolean>() {
                    @Override
                    public Boolean call(BaseResp baseResp) {
                        // Compares the code's string form to "0", so only resultCode 0 gives true;
                        // any other value, e.g. -1 or 1, gives false.
                        if (String.valueOf(baseResp.resultCode).equals("0")) {
                            return true;
                        }
                        return false;
                    }
                });
    }
}
