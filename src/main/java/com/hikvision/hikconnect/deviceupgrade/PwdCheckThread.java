/*
 * Checks each device's entered password on a worker thread and reports the outcome to
 * DeviceInputPwdListActivity. A device that passes gets the password set and saved locally. A
 * device whose password is null or fails validation gets error code 400021 and joins a failure
 * list. If any device failed, that list replaces activity.devices and message 101 is sent;
 * otherwise 100 is sent.
 */
package com.hikvision.hikconnect.deviceupgrade;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.PPVClientException;
import com.videogo.util.DevPwdUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager2;

/**
 * 检查密码是否合法
 */
final class PwdCheckThread extends Thread
{
	final DeviceInputPwdListActivity activity;

	PwdCheckThread(DeviceInputPwdListActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// 检查设备密码是否输入有效
		List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
		for(int i=0; i<activity.devices.size(); ++i) {
			DeviceInfoEx device = activity.devices.get(i);
			if (device.inputPassword != null) {
				try {
					DeviceManager2.getInstance().validateDevicePassword(device, device.inputPassword);
					device.setPassword(device.inputPassword, false);

					// 更新本地密码
					DevPwdUtil.savePassword(device.getDeviceSerial(), device.inputPassword, device.getCapability("support_modify_pwd"));
				} catch (PPVClientException e) {
					e.printStackTrace();
					// 用户名、密码验证失败
					device.setErrorCode(400021);
					devices.add(device);
				}
			}else{
				device.setErrorCode(400021);
				devices.add(device);
			}
		}
		
		if(devices.size() > 0) {
			// For example, three devices with one bad password leave activity.devices holding just
			// that one device.
			activity.devices = devices;
			activity.sendHandlerMessage(101);
		}else{
			activity.sendHandlerMessage(100);
		}
	}
}
