/*
 * Declares user-policy operations: transferring policy by id, checking policy state, fetching the
 * policy, and recording agreement.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.PolicyResp;

import rx.Observable;

public interface IPolicyBiz {
    /**
     * 本地云上云下用户政策转移
     */
    Observable<Boolean> trans(String transId);

    Observable<Boolean> checkPolicy();

    Observable<PolicyResp> getPolicy();

    Observable<BaseResp> agreePolicy();
}
