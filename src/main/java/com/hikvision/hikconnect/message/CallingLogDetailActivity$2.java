/*
 * Stores the password typed into the decrypt dialog for the calling picture's device. It then
 * checks, off the main thread, whether the cached picture can now be read, and hands the outcome
 * to CallingLogDetailActivity$2$1 on the main thread.
 */
package com.hikvision.hikconnect.message;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;

import rx.schedulers.Schedulers;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import unnamed.TaskCallable;

final class CallingLogDetailActivity$2 implements DialogInterface.OnClickListener {
    final CallingLogDetailActivity activity;
    final DeviceInfoEx deviceInfo;
    final CallingInfo info;

    public final void onClick(DialogInterface dialog, int which) {
        final String password = activity.passwordEdit.getText().toString();
        if (deviceInfo != null) {
            DeviceInfoEx device = deviceInfo;
            // The password is persisted only when the device has no stored MD5 or the MD5 of the
            // input matches it. A mismatching input is still set below as the in-memory password
            // and encrypt key, so it is tried for reading the picture without being saved.
            if (TextUtils.isEmpty(deviceInfo.getPasswordMd5()) || TextUtils.equals(deviceInfo.getPasswordMd5(),
                    MD5Util.md5(password))) {
                device.setPassword(password, false);
                DevPwdUtil.savePassword(deviceInfo.getSerial(), password, deviceInfo.getSupportValue("support_modify_pwd"));
            }

            device.password = password;
            device.setEncryptKey(password);
        } else {
            // With no device record, the password is saved under the serial taken from the calling
            // record.
            DevPwdUtil.savePassword(info.getDeviceSerial(), password);
        }

        Observable.fromCallable(new TaskCallable() {
            public final Object call() {
                return Observable.just(Boolean.valueOf(activity.isImageDownloaded(CallingLogDetailActivity$2.this.info)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallingLogDetailActivity$2$1(this), new Action1() {
            public final void call(Object error) {
                // errors are ignored
            }
        });
    }

    CallingLogDetailActivity$2(CallingLogDetailActivity activity, DeviceInfoEx deviceInfo, CallingInfo info) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.info = info;
    }
}
