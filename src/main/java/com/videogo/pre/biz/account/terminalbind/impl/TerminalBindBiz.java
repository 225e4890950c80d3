/*
 * Implements the terminal-binding operations by building an AccountMgtApi client from
 * RetrofitFactory on every call. Each response bean is mapped to the value the caller needs: a
 * status object, a result-code string, a device list, or a bare null where the body is ignored.
 * Most calls use the domain Retrofit. The email branch of the verification-code call, and the bind
 * call outside special-login mode, use getRetrofit(64, DEFAULT) instead. No state is kept between
 * calls.
 */
package com.videogo.pre.biz.account.terminalbind.impl;

import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.api.AccountMgtApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.account.TerminalBindListResp;
import com.videogo.pre.http.bean.account.TerminalBindStatusResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;

import java.util.List;

import unnamed.AndroidpnLog;
import rx.functions.Func1;
import unnamed.LoginModeHelper;
import rx.Observable;

public class TerminalBindBiz implements ITerminalBindBiz {
    /**
     * Log tag, used only by enableOneTerminalBindStatus.
     */
    private static final String TAG = "TerminalBindBiz";

    @Override
    public Observable<TerminalBindStatusInfo> queryTerminalBindStatus(String code) {
        // The code argument is passed straight through as the terminal id, and the caller receives
        // only the response's terminalStatus field.
        return RetrofitFactory.getDomainRetrofit().create(AccountMgtApi.class)
                .getTerminalBindStatus(code)
                .map(new Func1<TerminalBindStatusResp, TerminalBindStatusInfo>() {
                    @Override
                    public TerminalBindStatusInfo call(TerminalBindStatusResp tmp) {
                        return tmp.terminalStatus;
                    }
                });
    }

    @Override
    public Observable<String> enableOneTerminalBindStatus(String id, int status) {
        // The result is resultCode turned into text, so a numeric code 0 reaches subscribers as
        // "0"; callers must compare strings, not ints.
        return RetrofitFactory.getDomainRetrofit().create(AccountMgtApi.class)
                .changeOneTerminalBindStatus(id, status)
                .map(new Func1<TerminalBindUserInfoResp,String>() {
                    @Override
                    public String call(TerminalBindUserInfoResp baseResp) {
                        // Logs the whole response through its toString at debug level before it is
                        // reduced to the code.
                        AndroidpnLog.logDebug(TAG, "baseResp" + baseResp);
                        return String.valueOf(baseResp.resultCode);
                    }
                });
    }

    @Override
    public Observable<Void> deleteBindTerminals(String userId, String token, String terminalType, String terminalId) {
        // The mapper discards the response body, so subscribers see a single null item and learn
        // only that a response arrived.
        return RetrofitFactory.getDomainRetrofit().create(AccountMgtApi.class)
                .deleteTerminalBind(userId,token,terminalType,terminalId)
                .map(new Func1<TerminalBindUserInfoResp, Void>() {
                    @Override
                    public Void call(TerminalBindUserInfoResp baseResp) {

                        return null;
                    }
                });
    }

    @Override
    public Observable<List<TerminalBindDeviceInfo>> queryTerminalBindList() {
        // Returns the terminalList field as it is, with no copying or filtering.
        return RetrofitFactory.getDomainRetrofit().create(AccountMgtApi.class)
                .getTerminalBindList()
                .map(new Func1<TerminalBindListResp, List<TerminalBindDeviceInfo>>() {
            @Override
            public List<TerminalBindDeviceInfo> call(TerminalBindListResp terminalBindListResp) {
                return terminalBindListResp.terminalList;
            }
        });
    }

    @Override
    public Observable<Void> terminalBindValidateByPhoneOrEmail(String phone, String countryId, int type, boolean isByPhone) {
        // Both branches call the same terminalBindVaildateByPhoneOrEmail endpoint with the same
        // three arguments. isByPhone only picks which Retrofit instance carries the request and is
        // not itself sent.
        if (isByPhone) { // phone接口
            return RetrofitFactory.getDomainRetrofit().create(AccountMgtApi.class)
                    .terminalBindVaildateByPhoneOrEmail(phone, countryId, type)
                    .map(new Func1<BaseResp, Void>() {
                        @Override
                        public Void call(BaseResp baseResp) {
                            return null;
                        }
                    });
        }
        // email接口
        return RetrofitFactory
                .getRetrofit(64,
                                RetrofitFactory.BaseUrlType.DEFAULT)
                .create(AccountMgtApi.class)
                .terminalBindVaildateByPhoneOrEmail(phone, countryId, type)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });

    }

    @Override
    public Observable<Void> terminalBind(String account, String uid, String verify) {

        AccountMgtApi api;
        // In special-login mode the domain Retrofit carries the bind request. Otherwise the same
        // getRetrofit(64, DEFAULT) arguments as the email verification path are used, so the two
        // must change together.
        if (LoginModeHelper.isSpecialLogin()) {
            api = RetrofitFactory.getDomainRetrofit().create(AccountMgtApi.class);

        } else {
            api = RetrofitFactory.getRetrofit(64,
                            RetrofitFactory.BaseUrlType.DEFAULT)
                    .create(AccountMgtApi.class);
        }
        // As with the other writes, the body is mapped to null, so subscribers see completion
        // only.
        return api
                .terminalBind(account, uid, verify)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }
}
