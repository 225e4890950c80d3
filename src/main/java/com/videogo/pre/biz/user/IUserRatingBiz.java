package com.videogo.pre.biz.user;

import unnamed.Observable;

public interface IUserRatingBiz {

    Observable<Boolean> commitUserRating(int score,int ratingType);
}
