/*
 * Subscriber to an unlink request's stream that turns the stream's events into calls on the
 * presenter's view, hiding the loading indicator when the stream completes or fails.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Callback for an unlink request. Success reloads cameras; failure reports onUnbindFailed.
 */
final class UnbindCameraSubscriber extends Subscriber
{
    final DetectorBindCameraActivityPresenter presenter;

    UnbindCameraSubscriber(DetectorBindCameraActivityPresenter detectorbindcameraactivitypresenter)
    {
        presenter = detectorbindcameraactivitypresenter;
    }

    @Override
    public final void onCompleted()
    {
        // An RxJava observable ends with either onCompleted or onError, not both, so the loading
        // indicator is hidden once on either path.
        presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable throwable)
    {
        presenter.view.hideLoading();
        // Error codes are read but ignored. Every error ends in onUnbindFailed.
        if(throwable instanceof AlarmHostException)
        {
            ((AlarmHostException)throwable).getErrorCode();
        } else if(throwable instanceof VideoGoNetSDKException)
        {
            ((VideoGoNetSDKException)throwable).getErrorCode();
        }
        presenter.view.onUnbindFailed();
    }

    @Override
    public final void onNext(Object obj)
    {
        // Called once for each emitted item, before onCompleted hides the loading indicator.
        presenter.view.onUnbindSuccess();
    }
}
