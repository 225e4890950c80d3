/*
 * Handles the title-bar button of DevicePortInfoActivity. In view mode it only switches to edit
 * mode. In edit mode it reads the fields and validates them with checkInput, showing the first
 * error as a toast. When the input is valid it shows a loading dialog, sends the domain, mapping
 * mode and ports through IDeviceBiz.setHiddnsConfig, and hands the result and the entered values
 * to HiddnsConfigSubscriber.
 */
package com.hikvision.hikconnect.devicelist;

import android.text.TextUtils;
import android.view.View;

import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.Utils;

import rx.Observable;

final class EditSaveClickListener implements View.OnClickListener {
    final DevicePortInfoActivity activity;

    EditSaveClickListener(DevicePortInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.pageMode == 0) {
            this.activity.applyPageMode(1);
        } else {
            String domainName = this.activity.mDomainNameEdt.getText().toString();
            String serverPort = this.activity.mServerPortEdt.getText().toString();
            String httpPort = this.activity.mHttpPortEdt.getText().toString();
            // Only the password is trimmed, matching the empty checks in checkInput.
            String passWord = this.activity.mPasswordEdt.getText().toString().trim();
            String userName = this.activity.mUsernameEdt.getText().toString();
            String result = DevicePortInfoActivity.checkInput(this.activity, this.activity.mappingMode, domainName,
                    serverPort, httpPort, userName, passWord);

            if (!TextUtils.isEmpty(result)) {
                this.activity.showToast(result);
            } else {
                IDeviceBiz deviceBiz = BizFactory.create(IDeviceBiz.class);
                this.activity.showDefaultLoadingDialog();
                // Empty port text is sent as 0, which can happen in auto mode where checkInput
                // does not require ports: "" becomes 0 and "8080" becomes 8080.
                Observable observable = deviceBiz.setHiddnsConfig(this.activity.deviceId, domainName, this.activity.mappingMode, "".equals(serverPort) ? 0 : Integer.parseInt(serverPort), "".equals(httpPort) ? 0 : Integer.parseInt(httpPort)).compose(Utils.applySchedulers());
                observable.subscribe(new HiddnsConfigSubscriber(this, domainName, serverPort, httpPort, userName, passWord));
            }
        }
    }
}
