/*
 * Holds a single enum instance that logs a user into a device through its network SDK and reports
 * the result through a callback. loginDevice stores the credentials on the passed DeviceInfoEx and
 * runs the SDK login inside an Observable. It then marks the device logged in or out and maps the
 * outcome to an error code and success flag. The credentials stay on the object whether the login
 * succeeds or fails.
 */
package com.videogo.devicemgt;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 反控设备管理单例
 */
public enum  HcNetCtrlInstance {
    INSTANCE;

    /**
     * Logs in off the calling thread on Utils.getScheduler(); the callback comes on the main thread
     * (its callers toast and leave screens from it). It gets (0, true) on success, and on failure
     * the BaseException code, or 0 for any other throwable.
     */
    public final void loginDevice(final DeviceInfoEx deviceInfo, final String userName, final String password, final LoginCallback callback) {
        subscribe(new Subscriber<Boolean>() {
            // Left empty because the result is already delivered by onNext, and onError covers
            // failure, so the callback runs once per login.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // 0 remains the code for any throwable that is not a BaseException.
                int statusCode = 0;
                if(e instanceof BaseException) {
                    statusCode = ((BaseException) e).getErrorCode();
                }
                callback.onResult(statusCode, false);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                callback.onResult(0, aBoolean);
            }
        }, Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Credentials are saved and flagged as updated before the attempt, so they remain
                // on deviceInfo even when the login fails.
                deviceInfo.setUserName(userName);
                deviceInfo.setPassword(password);
                deviceInfo.setLoginInfoUpdated(true);

                // errorCode stays 0 if loginNetSdk returns -1 without throwing. The BaseException
                // below then carries 0 - 330000 = -330000.
                int errorCode = 0;
                int loginId = -1;
                Object[] logValues;
                try {
                    loginId = deviceInfo.loginNetSdk();
                } catch (HCNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                }
                // The password is masked in the logged values, while the user name is logged as
                // given.
                logValues = new Object[]{
                        deviceInfo.getDeviceSerial(), loginId, deviceInfo.getDeviceIp(), deviceInfo.getAddress(), deviceInfo.getCmdPort(), userName, "******", errorCode
                };

                Utils.logLoginResult(logValues);
                if (loginId != -1) {
                    AndroidpnLog.debug("HcNetCtrlInstance", "登录成功。。。。。loginId：" + loginId);
                    deviceInfo.setLoggedIn(true);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    deviceInfo.setLoggedIn(false);
                    // 设备登录错误码转换为业务错误码
                    subscriber.onError(new BaseException(errorCode - 330000));
                }
            }
        }).subscribeOn(Utils.getScheduler()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Subscribing is what starts the login; the returned Subscription is not kept.
     */
    private static <T> void subscribe(Subscriber<T> subscriber, Observable<T> observable) {
        observable.subscribe(subscriber);
    }

    public interface LoginCallback {
        void onResult(int errorCode, boolean success);
    }
}
