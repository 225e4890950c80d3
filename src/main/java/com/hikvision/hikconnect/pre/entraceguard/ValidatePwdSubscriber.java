/*
 * Handles the answer to the password check that runs while mode is -1. Every outcome first calls
 * dismissWaitingDialog, which is empty in the dialog's view. A failure passes the code from either
 * SDK exception type, or 0, to showValidateFailure. A success starts EntracePwdOperateActivity
 * with the device serial, the validated password and a mode extra of 1.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.content.Intent;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class ValidatePwdSubscriber extends Subscriber {
    final EntraceDoorOperateDialogPresent presenter;
    /**
     * The characters that were validated, forwarded as the old-password extra.
     */
    final String oldPwd;

    ValidatePwdSubscriber(EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent, String str) {
        this.presenter = entraceDoorOperateDialogPresent;
        this.oldPwd = str;
    }

    @Override
    public final void onCompleted() {
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public final void onError(Throwable th) {
        this.presenter.view.dismissWaitingDialog();
        int i = 0;
        if (th instanceof VideoGoNetSDKException) {
            i = ((VideoGoNetSDKException) th).getErrorCode();
        } else if (th instanceof AlarmHostException) {
            i = ((AlarmHostException) th).getErrorCode();
        }
        this.presenter.view.showValidateFailure(i);
    }

    @Override
    public final void onNext(Object obj) {
        this.presenter.view.dismissWaitingDialog();
        // Started from the presenter's context, which is the Activity the dialog was built with.
        // The dialog goes back to its requested mode when the password-set broadcast reaches its
        // receiver.
        Intent intent = new Intent(this.presenter.context, EntracePwdOperateActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.presenter.deviceInfo.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", this.oldPwd);
        intent.putExtra("com.videogo.EXTRA_ENTRACE_PWD_MODE", 1);
        this.presenter.context.startActivity(intent);
    }
}
