/*
 * Implements guest-mode calls over Retrofit. getEnable asks the server, stores the answer and the
 * fetch time in AppPreferences, and posts a GuestEvent on the default EventBus. getEnableWithCache
 * replays the stored answer while that time is under seven days old and otherwise calls getEnable.
 * formalize and getCheckcode are direct server calls.
 */
package com.videogo.pre.biz.guest.impl;

import com.videogo.eventbus.GuestEvent;
import com.videogo.pre.biz.guest.IGuestBiz;
import com.videogo.pre.http.api.GuestApi;
import com.videogo.pre.http.bean.guest.GuestEnableResp;
import com.videogo.pre.http.bean.guest.GuestFormalizeResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPreferences;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class GuestBiz implements IGuestBiz {
    @Override
    public Observable<Boolean> getEnable() {
        return RetrofitFactory
                .getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN)
                .create(GuestApi.class)
                .getEnable()
                .toObservable()
                .map(new Func1<GuestEnableResp, Boolean>() {
                    @Override
                    public Boolean call(GuestEnableResp guestEnableResp) {
                        // These run only once a subscriber gets a response; the timestamp is what
                        // getEnableWithCache checks, and the event lets listeners re-read the
                        // flag.
                        AppPreferences.supportGuest.set(guestEnableResp.guest);
                        AppPreferences.supportGuestGetTime.set(System.currentTimeMillis());
                        EventBus.getDefault().post(new GuestEvent());
                        return guestEnableResp.guest;
                    }
                });
    }

    @Override
    public Observable<Boolean> getEnableWithCache() {
        Long time = AppPreferences.supportGuestGetTime.get();
        // 1000*60*60*24*7 = 604,800,000 ms, seven days, which fits in an int; a missing time or
        // one older than that forces a fresh request.
        if (time != null && System.currentTimeMillis() - time <= 1000 * 60 * 60 * 24 * 7) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Reads the preference at subscription time, not when the observable is built.
                    subscriber.onNext(AppPreferences.supportGuest.get());
                    subscriber.onCompleted();
                }
            });
        } else {
            return getEnable();
        }
    }

    @Override
    public Observable<GuestFormalizeResp> formalize(String name, String code, String psw) {
        // Only the password is hashed, with MD5Util.md5; name and code pass through unchanged.
        return RetrofitFactory.getDomainRetrofit().create(GuestApi.class)
                .formalize(name, code, MD5Util.md5(psw)).toObservable();
    }

    @Override
    public Observable<GetVercodeResp> getCheckcode(String account) {
        return RetrofitFactory.getDomainRetrofit().create(GuestApi.class)
                .getCheckcode(account).toObservable();
    }
}
