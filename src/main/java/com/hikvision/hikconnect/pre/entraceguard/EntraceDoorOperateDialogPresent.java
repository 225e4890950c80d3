/*
 * Holds the state that the door dialog and its subscribers share: current and original mode,
 * device, view, context, handler, and a door business object from BizFactory. The fields are
 * package-private, so those classes read and write them directly. The presenter itself starts no
 * requests.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.content.Context;
import android.os.Handler;

import com.videogo.app.BasePresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;

public class EntraceDoorOperateDialogPresent extends BasePresenter implements EntraceDoorOperateDialogContract.Presenter {
    /**
     * Starts at -1 until the dialog sets a mode. While mode is -1 for password validation,
     * originalMode keeps the mode to return to.
     */
    public int mode = -1;
    int originalMode = -1;
    DeviceInfoEx deviceInfo;
    EntraceDoorOperateDialogContract.EntraceDoorOperateView view;
    Context context;
    Handler handler;
    IEntraceGuardBiz entraceGuardBiz;

    public EntraceDoorOperateDialogPresent(DeviceInfoEx deviceInfoEx, EntraceDoorOperateDialogContract.EntraceDoorOperateView entraceDoorOperateView, Context context, Handler handler) {
        super(entraceDoorOperateView);
        this.deviceInfo = deviceInfoEx;
        this.entraceGuardBiz = BizFactory.create(IEntraceGuardBiz.class);
        this.view = entraceDoorOperateView;
        this.context = context;
        this.handler = handler;
    }

    public final boolean isPasswordSet() {
        // True only when pwdStatus is 1. A null device or null ext status counts as no password.
        return (this.deviceInfo == null || this.deviceInfo.deviceExtStatus == null || this.deviceInfo.deviceExtStatus.pwdStatus != 1) ? false : true;
    }
}
