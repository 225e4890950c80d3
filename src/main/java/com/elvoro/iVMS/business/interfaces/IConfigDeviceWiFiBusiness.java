/*
 * Declares device discovery, reported as DiscoveryDeviceInfo records (IP address, serial and port,
 * defaulting to null and -1) to a registered DiscoveryListener. It also declares a password check
 * and a call that sets up Wi-Fi from a device name and a password.
 */
package com.elvoro.iVMS.business.interfaces;

import android.content.Context;

public abstract interface IConfigDeviceWiFiBusiness
{
	public abstract void startDiscovery(Context context);
	public abstract void stopDiscovery();
	public abstract void setDiscoveryListener(DiscoveryListener discoveryListener);
	public abstract boolean isPasswordValid(String password);
	public abstract boolean configureWifi(String deviceName, String password);
	
	public static class DiscoveryDeviceInfo
	{
		public String ipAddress = null;
		public String serialNo = null;
		public int port = -1;
	}
	
	public static interface DiscoveryListener
	{
		public abstract void onDeviceDiscovered(DiscoveryDeviceInfo deviceInfo);
	}
	
}
