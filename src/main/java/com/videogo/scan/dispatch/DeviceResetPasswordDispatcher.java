/*
 * Handles a scanned reset-password code: the parsed QRResetPassword and the scanning activity are
 * passed to a QrCodeService resolved through ARouter. Mask 15 is tested by the inherited bitwise
 * check, and only the Activity form of execute does any work.
 */
package com.videogo.scan.dispatch;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.qrcode.QrCodeService;
import com.videogo.pre.model.qrcode.QRResetPassword;

/**
 * APP扫描设备二维码后自动重置设备密码
 */
public class DeviceResetPasswordDispatcher extends AbstractDispatcher<QRResetPassword> {
    @Override
    public Class getDataClass() {
        return QRResetPassword.class;
    }

    @Override
    public int getMatchedLoginStates() {
        return 15;
    }

    @Override
    public boolean isLoginStateMatched(int loginState) {
        return super.isLoginStateMatched(loginState);
    }

    @Override
    public void execute(Context context,boolean isForResult) {
    }

    @Override
    public void execute(Activity activity,boolean isForResult) {
        super.execute(activity,isForResult);
        // Nothing happens without parsed data, when the activity is not a BaseActivity, or when
        // ARouter finds no service at that path.
        if (getData() == null)return;
        if (activity instanceof BaseActivity) {
            QrCodeService service = (QrCodeService) ARouter.getInstance().build("/qrcode/utils/service").navigation();
            if (service != null) {
                service.handleResetPassword(getData(), (BaseActivity) activity);
            }
        }
    }
}
