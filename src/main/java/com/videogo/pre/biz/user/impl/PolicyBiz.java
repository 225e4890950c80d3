/*
 * Wraps the user policy API and turns its responses into booleans. getPolicy depends on
 * checkPolicy: it fetches the policy only when checkPolicy emits true and otherwise emits an
 * error, so subscribers see either a PolicyResp or onError.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IPolicyBiz;
import com.videogo.pre.http.api.PolicyApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.PolicyCheckResp;
import com.videogo.pre.http.bean.user.PolicyResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class PolicyBiz implements IPolicyBiz {


    @Override
    public Observable<Boolean> trans(String txid) {
        return RetrofitFactory.getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN)
                .create(PolicyApi.class)
                .trans(txid).map(new Func1<BaseResp, Boolean>() {
                    @Override
                    public Boolean call(BaseResp baseResp) {
                        // A null response or a resultCode of -1 maps to false; any other code maps
                        // to true.
                        if (baseResp != null) return baseResp.resultCode != -1;
                        return false;
                    }
                });
    }

    @Override
    public Observable<Boolean> checkPolicy() {
        return RetrofitFactory.getDomainRetrofit().create(PolicyApi.class).checkPolicy()
                .map(new Func1<PolicyCheckResp, Boolean>() {
                    @Override
                    public Boolean call(PolicyCheckResp policyCheckResp) {
                        if (policyCheckResp != null) {
                            // True only when agreeLabel is exactly 0; a null response gives false.
                            return policyCheckResp.agreeLabel == 0;
                        }
                        return false;
                    }
                });
    }

    @Override
    public Observable<PolicyResp> getPolicy() {
        // The API instance is created before subscription and reused inside flatMap for the
        // follow-up request.
        final PolicyApi api = RetrofitFactory.getDomainRetrofit().create(PolicyApi.class);
        return checkPolicy().flatMap(new Func1<Boolean, Observable<PolicyResp>>() {
            @Override
            public Observable<PolicyResp> call(Boolean agree) {
                if (agree) {
                    return api.getPolicy();
                } else {
                    return Observable.create(new Observable.OnSubscribe<PolicyResp>() {
                        @Override
                        public void call(Subscriber<? super PolicyResp> subscriber) {
                            // Emits a VideoGoNetSDKException built with its no-argument
                            // constructor.
                            subscriber.onError(new VideoGoNetSDKException());
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<BaseResp> agreePolicy() {
        // Sends the fixed value 1 whatever the caller's state, so this method can only record
        // agreement.
        return RetrofitFactory.getDomainRetrofit().create(PolicyApi.class).agreePolicy(1);//1为同意
    }
}
