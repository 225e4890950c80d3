/*
 * Receives the unbind outcome on the presenter's view, first hiding the loading that
 * onDeleteDevice started, then reporting success or, for a VideoGoNetSDKException, its error code.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class UnbindDeviceSubscriber extends Subscriber {

    final AxiomDeviceSettingPresenter presenter;

    UnbindDeviceSubscriber(AxiomDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object o) {
        Boolean aBoolean = (Boolean) o;
        this.presenter.view.hideLoading();
        // The callable only ever returns true, so any value that arrives here leads to
        // onDeleteSuccess.
        if (aBoolean && this.presenter.view != null) {
            this.presenter.view.onDeleteSuccess();
        }
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        this.presenter.view.hideLoading();
        // Any other exception type only hides the loading, with no message.
        if (e != null && (e instanceof VideoGoNetSDKException) && this.presenter.view != null) {
            this.presenter.view.showSettingFailure(((VideoGoNetSDKException) e).getErrorCode());
        }
    }
}
