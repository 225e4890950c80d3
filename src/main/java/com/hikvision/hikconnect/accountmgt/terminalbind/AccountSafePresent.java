/*
 * Presenter for the account-security screen. It turns the view's requests into calls on the
 * terminal-bind business object and routes each result back to a View2 callback. Both requests
 * show the loading indicator first and run on the schedulers given by Utils.applySchedulers. A
 * status query ends in showBindStatus or showStatusError. An enable or disable call ends in
 * toggleTerminalBind on success, in showBindConflict for server error code 106004, or in
 * showOperationFailed for other VideoGoNetSDKException errors.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import rx.Observable;
import rx.Subscriber;

public class AccountSafePresent extends BasePresenter implements AccountSafeContract.Presenter {

    // view逻辑
    private AccountSafeContract.View2 view;
    // biz逻辑
    private ITerminalBindBiz bindBiz;

    public AccountSafePresent(AccountSafeContract.View2 view) {
        super(view);
        this.view = view;
        // The business object is obtained once from BizFactory and reused for every request.
        bindBiz = BizFactory.create(ITerminalBindBiz.class);
    }

    /**
     * 查询终端绑定状态
     *
     * @param p_hardCode 终端硬件码
     */
    public final void queryBindStatus(String p_hardCode) {
        view.showLoading();
        Observable observable = bindBiz.queryTerminalBindStatus(p_hardCode).compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber<TerminalBindStatusInfo>() {
            @Override
            public final void onNext(TerminalBindStatusInfo statusInfo) {
                // Loading is hidden here because onCompleted below does nothing.
                view.hideLoading();
                view.showBindStatus(statusInfo);
            }

            @Override
            public final void onError(Throwable e) {
                view.hideLoading();
                // Every failure is shown the same way, whatever its cause.
                view.showStatusError();
            }

            @Override
            public final void onCompleted() {
            }
        });
    }

    /**
     * 开启或关闭终端绑定状态
     *
     * @param p_hardCode 终端硬件码
     * @param p_status   开关或者关闭 0 1
     */
    public final void enableBindStatus(String p_hardCode, final int p_status) {
        view.showLoading();
        Observable observable = bindBiz.enableOneTerminalBindStatus(p_hardCode, p_status)
                .compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public final void onCompleted() {
                // On success hideLoading runs twice, once in onNext and once here.
                view.hideLoading();
            }

            @Override
            public final void onError(Throwable e) {
                view.hideLoading();
                // Only VideoGoNetSDKException errors reach the view. Any other throwable only
                // hides the loading indicator.
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException netSDKException = (VideoGoNetSDKException) e;
                    AndroidpnLog.warnThrowable("AccountSafePresent", e);
                    // For this code the exception's attached object is read as a
                    // TerminalBindUserInfoResp, and its contact is passed to the conflict dialog.
                    if (netSDKException.getErrorCode() == 106004) {
                        TerminalBindUserInfo userInfo = ((TerminalBindUserInfoResp) netSDKException
                                .getObject()).contact;
                        view.showBindConflict(userInfo);
                        return;
                    }
                    view.showOperationFailed();
                }
            }

            @Override
            public final void onNext(Object obj) {
                view.hideLoading();
                // The requested p_status is not passed on. The view flips whatever flag it
                // currently holds.
                view.toggleTerminalBind();
            }
        });
    }

}
