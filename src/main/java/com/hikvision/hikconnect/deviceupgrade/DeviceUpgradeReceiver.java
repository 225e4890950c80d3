/*
 * Turns system and app broadcasts into commands for the auto-download service, coded as intent
 * flags: 1000 to start, 1001 to stop, and 1002 for a network or storage change. A separate
 * auto-start broadcast launches DeviceUpgradeService with flag 1000 instead. Nothing is sent
 * unless a user is logged in and has at least one device, and sendActionToService drops any
 * command that the setting or the service's state makes pointless.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;

public class DeviceUpgradeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AndroidpnLog.logDebug("DeviceUpgradeReceiver", new StringBuilder().append("onReceive ").append(action).toString());
		if (!LocalInfoManager.getInstance().isLoggedIn())
			return;
		int count = DeviceManager2.getInstance().getDeviceList().size();
		if(count == 0)
			return;
		if (action.equals("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START"))
			sendActionToService(context, 1000);
		else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
			sendActionToService(context, 1002);
		else if ((action.equals("android.intent.action.MEDIA_MOUNTED")) || 
				(action.equals("android.intent.action.MEDIA_UNMOUNTED")) || 
				(action.equals("android.intent.action.MEDIA_REMOVED")) || 
				(action.equals("android.intent.action.MEDIA_BAD_REMOVAL")) || 
				(action.equals("android.intent.action.MEDIA_EJECT"))) {
			sendActionToService(context, 1002);
		} else if (action.equals("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP"))
			sendActionToService(context, 1001);
		else if (action.equals("com.vedeogo.action.DEVICE_UPGRADE_AUTO_START")) {
			Intent service = new Intent(context, DeviceUpgradeService.class);
            service.addFlags(1000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //android8.0  升级
            	context.startForegroundService(service);
        	}  else {
				context.startService(service);
        	}
		}
	}
	
	private static void sendActionToService(Context context, int action) {
		// A stop is passed on even when auto-download is turned off, so a running service can
		// still be stopped; every other command needs the setting.
		if ((action != 1001)&&(!LocalInfoManager.getInstance().deviceUpgradeAutoDownload))
			return;
		boolean isServiceRunning = Utils.isServiceRunning(context, DeviceUpgradeAutoDownloadService.class.getName());
		// The service is contacted only when storage is mounted and the connection type is 3, or
		// when it is already running and must react to the change.
		if (((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) && 
				(ConnectionDetector.getConnectionType(context) == 3))
				|| (isServiceRunning)) {
			// A change (1002) while the service is not running becomes a start (1000). A start
			// while it is running, and a stop while it is not, are dropped.
			if ((action == 1002) && (!isServiceRunning))
				action = 1000;
			else if ((action == 1000) && (isServiceRunning))
				return;
			else if ((action == 1001) && (!isServiceRunning))
				return;
			Intent intent = new Intent(context, DeviceUpgradeAutoDownloadService.class);
			intent.addFlags(action);
			// On Android 8 and later the service must be started in the foreground, which its
			// onCreate answers by calling startForeground.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //android8.0  升级
				context.startForegroundService(intent);
			}  else {
				context.startService(intent);
			}
		}	
	}
}
