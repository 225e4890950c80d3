package com.videogo.arouter.qrcode;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.videogo.pre.model.qrcode.QRResetPassword;

/**
 * Router contract for the actions a scanned code leads to.
 */
public interface QrCodeService extends IProvider {

    /** Resets the scanned device's password with the data of its code, from a screen of the app. */
    void handleResetPassword(QRResetPassword data, Activity activity);
}
