/*
 * Turns the outcome of the always-closed request into view feedback for
 * EntraceDoorOperateDialogPresent. A value shows the close success and drops handler message 2; an
 * error shows the close failure with an error code taken from the two known exception types.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Result handler for the always-closed operation (mode 11). A success cancels any pending status
 * query.
 */
final class AlwaysCloseDoorSubscriber extends Subscriber {
    final EntraceDoorOperateDialogPresent presenter;

    AlwaysCloseDoorSubscriber(EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent) {
        this.presenter = entraceDoorOperateDialogPresent;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        // Stays 0 for any throwable that is neither VideoGoNetSDKException nor AlarmHostException;
        // for example, a plain RuntimeException reaches showCloseFailure(0).
        int i = 0;
        if (th instanceof VideoGoNetSDKException) {
            i = ((VideoGoNetSDKException) th).getErrorCode();
        } else if (th instanceof AlarmHostException) {
            i = ((AlarmHostException) th).getErrorCode();
        }
        presenter.view.showCloseFailure(i);
    }

    @Override
    public final void onNext(Object obj) {
        presenter.view.showCloseSuccess();
        presenter.handler.removeMessages(2);
    }
}
