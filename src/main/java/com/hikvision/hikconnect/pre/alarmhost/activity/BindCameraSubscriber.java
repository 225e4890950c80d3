/*
 * Handles the reply to a bind request started from the camera-binding page and turns it into calls
 * on the presenter's view. Each emitted item calls onBindSuccess, an error hides loading and calls
 * onBindFailed, and completion hides loading.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class BindCameraSubscriber extends Subscriber
{
    final DetectorBindCameraActivityPresenter presenter;
    final String deviceSubSerial;

    BindCameraSubscriber(DetectorBindCameraActivityPresenter detectorbindcameraactivitypresenter, String s)
    {
        presenter = detectorbindcameraactivitypresenter;
        deviceSubSerial = s;
    }

    @Override
    public final void onCompleted()
    {
        presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable throwable)
    {
        // Loading is hidden before the failure callback runs, so the page is not left busy
        // whichever error type arrives.
        presenter.view.hideLoading();
        if(throwable instanceof AlarmHostException)
        {
            ((AlarmHostException)throwable).getErrorCode();
        } else if(throwable instanceof VideoGoNetSDKException)
        {
            ((VideoGoNetSDKException)throwable).getErrorCode();
        }
        presenter.view.onBindFailed();
    }

    @Override
    public final void onNext(Object obj)
    {
        presenter.view.onBindSuccess();
    }
}
