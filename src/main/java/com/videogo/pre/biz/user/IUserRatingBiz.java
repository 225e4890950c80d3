/*
 * Declares submitting a user rating score of a given type.
 */
package com.videogo.pre.biz.user;

import rx.Observable;

public interface IUserRatingBiz {

    Observable<Boolean> commitUserRating(int score,int ratingType);
}
