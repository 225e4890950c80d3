/*
 * Sample dispatcher that deserializes into QRDeviceShare and advertises mask 15, yet never matches
 * a login state because isLoginStateMatched always returns false; its Context execute does
 * nothing.
 */
package com.videogo.scan.dispatch;

import android.content.Context;

import com.videogo.pre.model.qrcode.QRBaseData;
import com.videogo.pre.model.qrcode.QRDeviceShare;

public class BaseSampleDispatcher extends AbstractDispatcher<QRBaseData>{
    @Override
    public Class getDataClass() {
        return QRDeviceShare.class;
    }

    @Override
    public int getMatchedLoginStates() {
        return 15;
    }

    @Override
    public boolean isLoginStateMatched(int loginState) {
        return false;
    }

    @Override
    public void execute(Context context,boolean isForResult) {
    }
}
