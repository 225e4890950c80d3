/*
 * Reads the fisheye mount type of one camera channel through the HCNetSDK, using a lazily created
 * process-wide singleton. Each call logs the device in, fetches the preview display configuration
 * for the camera's channel, logs out, and returns the byMountType byte as an int. It returns 3
 * when any step fails.
 */
package com.elvoro.iVMS.business.liveview.fisheyemounttype;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEW_DISPLAYCFG;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import unnamed.AppErrorManager;
import unnamed.CameraIndexProvider;

public class FishEyeMountBusiness implements CameraIndexProvider
{
	private static FishEyeMountBusiness sInstance = null;
	
	public static synchronized CameraIndexProvider getInstance()
	{
		if (null == sInstance)
		{
			sInstance = new FishEyeMountBusiness();
		}
		return sInstance;
	}
	
	@Override
	public final int getCameraIndex(DeviceInfoEx deviceinfo, CameraInfoEx camerainfo)
	{
		if ((null == deviceinfo) || (null == camerainfo))
		{
			// Null inputs record error 5606 before returning the fallback 3, while a failed login
			// below returns 3 without recording any error.
			AppErrorManager.getInstance().setLastError(5606);
            return 3;
		}

		// The login gives -1 where it fails
		int logId = deviceinfo.login();
		if (logId < 0)
		{
			return 3;
		}
		
		NET_DVR_PREVIEW_DISPLAYCFG displayCfg = new NET_DVR_PREVIEW_DISPLAYCFG();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceinfo.getLoginId(), 3211, camerainfo.getChannelNo(), displayCfg))
		{
			AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			deviceinfo.logout();
			return 3;
		}
		deviceinfo.logout();
		return (int)displayCfg.byMountType;
	}
	
}
