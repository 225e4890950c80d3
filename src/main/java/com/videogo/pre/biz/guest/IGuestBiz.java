/*
 * Declares guest-mode operations: checking whether it is enabled, optionally from cache,
 * requesting a check code, and formalizing a guest account.
 */
package com.videogo.pre.biz.guest;

import com.videogo.pre.http.bean.guest.GuestFormalizeResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;

import rx.Observable;

public interface IGuestBiz {
    Observable<Boolean> getEnable();
    Observable<Boolean> getEnableWithCache();

    Observable<GuestFormalizeResp> formalize(String name,String code,String psw);
    Observable<GetVercodeResp> getCheckcode(String account);
}
