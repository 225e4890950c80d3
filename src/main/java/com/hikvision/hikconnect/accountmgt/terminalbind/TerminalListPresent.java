/*
 * Presenter for the bound-terminal list screen. It forwards list and delete requests to an
 * ITerminalBindBiz obtained from BizFactory and turns each Rx callback into calls on the
 * TerminalListView. Every request first calls showLoading, and each callback that ends a request
 * calls hideLoading before it updates the view. The view given to the constructor is kept by
 * BasePresenter and also in a field of its own, so the anonymous subscribers can reach it.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.AndroidpnLog;
import rx.Observable;
import rx.Subscriber;

public class TerminalListPresent extends BasePresenter implements TerminalListContract.Presenter {

    private TerminalListContract.TerminalListView view;

    private ITerminalBindBiz terminalBindBiz;

    public TerminalListPresent(TerminalListContract.TerminalListView view) {
        super(view);
        this.view = view;
        // The biz object is created once per presenter and reused by both requests.
        terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
    }

    /**
     * Loads the terminals bound to the account. A failure of any kind leaves the screen in its
     * empty state rather than showing an error message.
     */
    public final void loadTerminalBindList() {
        view.showLoading();
        Observable observable = terminalBindBiz.queryTerminalBindList().compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
                AndroidpnLog.logDebug(TerminalListPresent.class.getSimpleName(), "complete");

                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                AndroidpnLog.logDebug(TerminalListPresent.class.getSimpleName(), "onError");
                view.hideLoading();
                view.showEmpty();
            }

            @Override
            public void onNext(Object o) {
                // The biz emits the whole list as one item, so a single onNext replaces the
                // displayed list. The raw cast leaves the element type unchecked.
                List terminalBindInfoRespList = (List) o;
                view.hideLoading();
                view.showDeviceList(terminalBindInfoRespList);
            }
        });
    }

    /**
     * Removes the terminal identified by delMac and passes password, captcha and newMac through to
     * the biz unchanged. isDeleteSelf is only echoed back to the view on success.
     */
    public final void deleteTerminals(String password, String captcha,
                                            final String delMac, final String newMac, final boolean isDeleteSelf) {
        view.showLoading();
        Observable observable = terminalBindBiz.deleteBindTerminals(password, captcha, delMac, newMac)
                .compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        AndroidpnLog.logDebug(TerminalListPresent.class.getSimpleName(), "testComplete");
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AndroidpnLog.logDebug(TerminalListPresent.class.getSimpleName(), "e" + e);
                        view.hideLoading();
                        // Only SDK exceptions lead to a message. Any other throwable just clears
                        // the loading indicator.
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                            AndroidpnLog.warnThrowable(TerminalListPresent.class.getSimpleName(), exception);
                            // Code 106004 opens contact validation with the contact from the
                            // server payload; every other SDK code is a plain delete failure, whose
                            // payload may be absent or of another type, so only this code reads it.
                            if (exception.getErrorCode() == 106004) {
                                TerminalBindUserInfoResp obj = (TerminalBindUserInfoResp) exception.getObject();
                                TerminalBindUserInfo contact = obj.contact;
                                view.showBindConflict(contact);
                            } else {
                                view.showDeleteFailed();
                            }
                        }
                    }

                    @Override
                    public void onNext(Object bindInfo) {
                        view.hideLoading();
                        // On success the view learns, through updateEditMode, whether the removed
                        // terminal was the one marked as self.
                        view.updateEditMode(isDeleteSelf);
                    }
                });
    }
}
