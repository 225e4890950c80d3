/*
 * Handles a scanned device-share code by taking the "u" value of the parsed QRDeviceShare. It
 * either hands that value to a ShareReactService found through ARouter or, when started for a
 * result, returns it to the calling activity. Login states match when they share a bit with 12.
 */
package com.videogo.scan.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.reactnative.ShareReactService;
import com.videogo.pre.model.qrcode.QRDeviceShare;

/**
 * 设备分享
 */
public class DeviceShareDispatcher extends AbstractDispatcher<QRDeviceShare> {
    @Override
    public Class getDataClass() {
        return QRDeviceShare.class;
    }

    @Override
    public int getMatchedLoginStates() {
        return 12;
    }

    @Override
    public boolean isLoginStateMatched(int loginState) {
        return (loginState & getMatchedLoginStates()) > 0;
    }

    @Override
    public void execute(Context context,boolean isForResult) {
        if(getData() == null){
            return;
        }

        ShareReactService service = (ShareReactService) ARouter.getInstance().build("/reactnative/share/service").navigation();

        if(service != null){
            service.deviceShareByQrCode(context,getData().getU());
        }
    }

    @Override
    public void execute(Activity context,boolean isForResult) {
        super.execute(context,isForResult);
        // Returning here skips context.finish(), so an activity with no parsed data stays open.
        if(getData() == null){
            return;
        }
        // Callers that asked for a result get the value as the "data" extra with RESULT_OK instead
        // of the share flow.
        if (isForResult) {
            Intent intent = new Intent();
            intent.putExtra("data", getData().getU());
            context.setResult(Activity.RESULT_OK, intent);
        }else {

            ShareReactService service = (ShareReactService) ARouter.getInstance().build("/reactnative/share/service").navigation();
            if (service != null) {
                service.deviceShareByQrCode(context,getData().getU());
            }
        }
        // Finishes the activity on both branches, even when ARouter returns no service.
        context.finish();
    }
}
