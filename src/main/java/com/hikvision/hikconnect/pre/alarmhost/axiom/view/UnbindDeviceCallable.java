/*
 * Background work for deleting the device: it checks for a network, then unbinds the presenter's
 * deviceSerial and returns true for UnbindDeviceSubscriber.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;

import java.util.concurrent.Callable;

import unnamed.DeviceControl;

final class UnbindDeviceCallable implements Callable<Boolean> {

    final AxiomDeviceSettingPresenter presenter;

    UnbindDeviceCallable(AxiomDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Boolean call() throws Exception {
        // Without a network it fails before any request, with a VideoGoNetSDKException whose code
        // the subscriber shows.
        if (!ConnectionDetector.isNetworkAvailable(CustomApplication.getInstance2())) {
            throw new VideoGoNetSDKException("", 99991);
        }
        DeviceControl.getInstance().unbindDevice(this.presenter.deviceSerial);
        return true;
    }
}
