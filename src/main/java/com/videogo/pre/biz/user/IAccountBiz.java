/*
 * Declares account cancellation steps: checking eligibility, requesting a verification code, and
 * deleting the user with that code.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.user.CancellationCheckRespV3;
import com.videogo.pre.http.bean.user.CancellationRespV3;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;

import rx.Observable;

public interface IAccountBiz {
    Observable<CancellationCheckRespV3> checkCanCancellation();
    Observable<VerifyCodeRespV3> getCancellationVerCode();
    Observable<CancellationRespV3> deleteUser(String code);
}
