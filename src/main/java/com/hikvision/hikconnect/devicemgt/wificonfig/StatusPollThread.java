/*
 * Polls the device's WiFi connection status after a successful save and keeps one SDK login for
 * the whole run. It waits until isSearching is false, claims it, and logs in. It then calls
 * checkConnectStatus with a one-second sleep between calls until that returns false or a countdown
 * from 20 reaches zero, which sends MSG_SEARCH_CONNECT_FAIL with code 4. Afterwards it clears
 * isSearching and logs out.
 */
package com.hikvision.hikconnect.devicemgt.wificonfig;

import com.videogo.exception.HCNetSDKException;

import unnamed.AndroidpnLog;

/**
 * 
* 开始查询是否连接
 */
final class StatusPollThread extends Thread 
{
	final DeviceOtherWifiListActivity activity;

	StatusPollThread(DeviceOtherWifiListActivity context)
	{
		activity = context;
	}

	public void run()
	{
		while (activity.isSearching) {
			AndroidpnLog.logInfo("DeviceOtherWifiListActivity", "wait searching stop");
		}
		activity.isSearching = true;
		
		// 获取IPC网络SDK UserID
		long lUserID = -1;
		try {
			lUserID = activity.deviceInfo.loginNetSdk();
		} catch (HCNetSDKException e2) {
			e2.printStackTrace();
		}
		if (lUserID != -1 && activity.netSdk != null) {
			int number = 20;
			
			while (DeviceOtherWifiListActivity.checkConnectStatus(activity,lUserID) && number > 0){
				if ((--number) == 0)
				{
					activity.sendUiMessage(DeviceOtherWifiListActivity.ConfigHandler.MSG_SEARCH_CONNECT_FAIL,4);
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			activity.isSearching = false;
			// 注销句柄
			activity.deviceInfo.logoutNetSdk();
		} else {
			activity.isSearching = false;
		}
	}
}
