/*
 * Runs on DeviceRebootHelper's executor. It logs in to the device, sends the reboot command,
 * registers a RebootTask under the device serial and asks the helper's main-thread handler to
 * start detection one minute later, then logs out. The task is registered whatever the login and
 * reboot calls return.
 */
package com.videogo.device.update;

import com.videogo.device.IDeviceInfo;

import unnamed.AndroidpnLog;

/**
 * 发送重启命令并登记重启检测任务
 */
public final class RebootRunnable implements Runnable {
    final DeviceRebootHelper helper;
    final IDeviceInfo info;
    final DeviceRebootHelper.RebootListener listener;

    public RebootRunnable(DeviceRebootHelper rebootHelper, IDeviceInfo device,
            DeviceRebootHelper.RebootListener callback) {
        helper = rebootHelper;
        info = device;
        listener = callback;
    }

    @Override
    public final void run() {
        info.login();
        /** 发送重启命令*/
        AndroidpnLog.debug(DeviceRebootHelper.TAG, "NET_DVR_RebootDVR");
        helper.hcNetSdk.NET_DVR_RebootDVR(info.getLoginId());

        // A second reboot of the same serial replaces the earlier task and its listener.
        helper.pendingTasks.put(info.getSerialNo(), new DeviceRebootHelper.RebootTask(info, listener));

        AndroidpnLog.debug(DeviceRebootHelper.TAG, "sendMessageDelayed MSG_START_SADP");
        // MSG_START_SADP arrives 60 s later and carries the serial that the handler passes on to
        // later messages.
        helper.handler.sendMessageDelayed(helper.handler.obtainMessage(DeviceRebootHelper.MSG_START_SADP, info.getSerialNo()), 60000);

        info.logout();
    }
}
