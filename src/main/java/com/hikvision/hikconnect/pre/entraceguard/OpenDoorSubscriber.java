/*
 * Handles the result of the open-door request that onDataFull sends for mode 0. An error goes to
 * showOpenFailure with the exception's code, or 0 for any other throwable. A success shows the
 * opened state and schedules a door-status query as message 2.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class OpenDoorSubscriber extends Subscriber {
    final EntraceDoorOperateDialogPresent presenter;

    OpenDoorSubscriber(EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent) {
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
        presenter.view.showOpenFailure(i);
    }

    @Override
    public final void onNext(Object obj) {
        // Pending message 2 is removed before and after showOpenSuccess, so at most this one
        // status query stays queued.
        presenter.handler.removeMessages(2);
        presenter.view.showOpenSuccess();
        // query the door status again once the open duration has passed
        presenter.handler.removeMessages(2);
        // The delay converts openDoorTime from seconds to milliseconds; for example, 6 gives 6000
        // ms.
        presenter.handler.sendEmptyMessageDelayed(2, presenter.deviceInfo.deviceExtStatus.openDoorTime * 1000);
    }
}
