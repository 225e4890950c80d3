/*
 * Receives the outcome of the save request. On error it closes the loading dialog and shows a
 * message chosen by error code. On success it writes the saved mode, domain and ports into the
 * cached deviceInfo.hiddnsInfo. It then shows the loading dialog again and logs in to the device
 * with the entered credentials, with PortSaveLoginCallback reporting the result.
 */
package com.hikvision.hikconnect.devicelist;

import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class HiddnsConfigSubscriber extends Subscriber {
    /**
     * The values are kept as the entered text because onNext needs them after the request returns.
     */
    final String domain;
    final String serverPort;
    final String httpPort;
    final String username;
    final String password;
    final EditSaveClickListener outer;

    HiddnsConfigSubscriber(EditSaveClickListener outer, String domain, String serverPort, String httpPort, String username, String password) {
        this.outer = outer;
        this.domain = domain;
        this.serverPort = serverPort;
        this.httpPort = httpPort;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onError(Throwable e) {
        this.outer.activity.dismissLoadingDialog();
        // Three codes get their own messages. Any other code goes to the generic failure toast
        // with the code shown.
        VideoGoNetSDKException netSDKException = (VideoGoNetSDKException) e;
        if (netSDKException.getErrorCode() == 102025) {
            DevicePortInfoActivity.showDomainRepeat(this.outer.activity);
        } else if (netSDKException.getErrorCode() == 102000) {
            DevicePortInfoActivity.showDeviceNotExist(this.outer.activity);
        } else if (netSDKException.getErrorCode() == 99994) {
            DevicePortInfoActivity.showHiddnsParameterError(this.outer.activity);
        } else {
            DevicePortInfoActivity.showModifyFail(this.outer.activity, netSDKException.getErrorCode());
        }

    }

    @Override
    public final void onNext(Object s) {
        this.outer.activity.dismissLoadingDialog();
        // The cache is updated before the login, so it holds the new settings even if that login
        // then fails.
        this.outer.activity.deviceInfo.hiddnsInfo.mappingMode = this.outer.activity.mappingMode;
        this.outer.activity.deviceInfo.hiddnsInfo.domainName = this.domain;
        // Manual mode writes the manual ports and auto mode the auto ports, leaving the other pair
        // unchanged. In auto mode empty text stores 0, so "" gives 0 and "80" gives 80.
        if (this.outer.activity.mappingMode == 1) {
            this.outer.activity.deviceInfo.hiddnsInfo.manualServerPort = Integer.parseInt(this.serverPort);
            this.outer.activity.deviceInfo.hiddnsInfo.manualHttpPort = Integer.parseInt(this.httpPort);
        } else {
            this.outer.activity.deviceInfo.hiddnsInfo.autoServerPort = "".equals(this.serverPort) ? 0 : Integer.parseInt(this.serverPort);
            this.outer.activity.deviceInfo.hiddnsInfo.autoHttpPort = !"".equals(this.httpPort) ? Integer.parseInt(this.httpPort) : 0;
        }

        // The dialog closed above is shown again to cover the login; PortSaveLoginCallback
        // dismisses it.
        this.outer.activity.showDefaultLoadingDialog();
        HcNetCtrlInstance.INSTANCE.loginDevice(this.outer.activity.deviceInfo, this.username, this.password, new PortSaveLoginCallback(this));
    }

    @Override
    public final void onCompleted() {
    }
}
