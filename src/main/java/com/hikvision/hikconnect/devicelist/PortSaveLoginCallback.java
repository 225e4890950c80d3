/*
 * Ends the save flow once the device login returns. It closes the loading dialog, then on success
 * shows a save-success toast and leaves the screen through onBackPressed. Otherwise it shows a
 * toast for the login error code and stays on the screen.
 */
package com.hikvision.hikconnect.devicelist;

import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.devicemgt.HcNetCtrlInstance;

final class PortSaveLoginCallback implements HcNetCtrlInstance.LoginCallback {
    final HiddnsConfigSubscriber outer;

    PortSaveLoginCallback(HiddnsConfigSubscriber outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(int errorCode, boolean success) {
        this.outer.outer.activity.dismissLoadingDialog();
        // On failure the screen stays open in edit mode, so the user can correct the credentials
        // and save again.
        if (success) {
            DevicePortInfoActivity.showSaveSuccess(this.outer.outer.activity);
            this.outer.outer.activity.onBackPressed();
        } else {
            WidgetHelper.showToast(this.outer.outer.activity, errorCode);
        }
    }
}
