/*
 * Handles the result of a zone delete started from DefendSettingActivity's dialog and reports it
 * through the presenter's view. Success finishes the screen with result 4; failure hides loading
 * and shows the generic failure toast.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * 删除防区的具体实现
 */
final class DeleteDefendSubscriber extends Subscriber {
    final DefendSettingActivityPresenter presenter;

    DeleteDefendSubscriber(DefendSettingActivityPresenter defendSettingActivityPresenter) {
        super();
        this.presenter = defendSettingActivityPresenter;
    }

    @Override
    public final void onCompleted() {
        // In Rx, onCompleted follows onNext, so after a success this hideLoading runs once
        // finishWithResult has already called finish.
        this.presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable th) {
        this.presenter.view.hideLoading();
        if (th instanceof AlarmHostException) {
            AlarmHostException alarmHostException = (AlarmHostException) th;
            alarmHostException.getErrorCode();
        } else if (th instanceof VideoGoNetSDKException) {
            VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) th;
            videoGoNetSDKException.getErrorCode();
        }
        // The error code is not shown; every failure produces the same toast.
        this.presenter.view.showOperationFailed();
    }

    @Override
    public final void onNext(Object obj) {
        this.presenter.view.finishWithResult();
    }
}
