/*
 * Maps the result of a close-door request onto the dialog view. A failure passes the error code
 * from either SDK exception type to showCloseFailure, or 0 for any other throwable. A success
 * shows the closed state and cancels any door-status query still queued on the shared handler as
 * message 2.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class CloseDoorSubscriber extends Subscriber {
    final EntraceDoorOperateDialogPresent presenter;

    CloseDoorSubscriber(EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent) {
        this.presenter = entraceDoorOperateDialogPresent;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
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
        presenter.view.showCloseDoorSuccess();
        presenter.handler.removeMessages(2);
    }
}
