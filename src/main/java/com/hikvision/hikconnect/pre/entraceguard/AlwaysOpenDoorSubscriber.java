/*
 * Turns the outcome of the always-open request into view feedback for
 * EntraceDoorOperateDialogPresent. A value shows the open success and removes handler message 2;
 * an error shows the open failure with the error code from VideoGoNetSDKException or
 * AlarmHostException.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Result handler for the always-open operation (mode 10). No timed re-query follows, because the
 * door is not expected to relock.
 */
final class AlwaysOpenDoorSubscriber extends Subscriber {
    final EntraceDoorOperateDialogPresent presenter;

    AlwaysOpenDoorSubscriber(EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent) {
        this.presenter = entraceDoorOperateDialogPresent;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        // Any other throwable type keeps the code at 0, so showOpenFailure(0) is what the view
        // gets for, say, a plain RuntimeException.
        int i = 0;
        if (th instanceof VideoGoNetSDKException) {
            i = ((VideoGoNetSDKException) th).getErrorCode();
        } else if (th instanceof AlarmHostException) {
            i = ((AlarmHostException) th).getErrorCode();
        }
        presenter.view.showOpenFailure(i);
    }

    @Override
    public final void onNext(Object obj) {
        presenter.view.showOpenSuccess();
        // Removed after the success is shown, in the same order as AlwaysCloseDoorSubscriber.
        presenter.handler.removeMessages(2);
    }
}
