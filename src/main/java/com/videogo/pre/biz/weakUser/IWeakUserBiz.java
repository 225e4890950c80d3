/*
 * Declares the Rx operations for weak-password users: registering, validating a stored session,
 * listing the users bound to a device serial, unbinding a device and opening the account.
 */
package com.videogo.pre.biz.weakUser;

import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.util.List;

import rx.Observable;

public interface IWeakUserBiz {
    Observable<Void> weakRegister(int registerType);

    Observable<Void> weakValidate();

    Observable<List<WeakCameraUser>> weakUserList(String serial);

    Observable<Void> weakDeleteDevice(String serial, String password, String identify);

    Observable<Void> openWeakUser();
}
