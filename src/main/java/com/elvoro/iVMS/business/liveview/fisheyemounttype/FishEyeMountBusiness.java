package com.elvoro.iVMS.business.liveview.fisheyemounttype;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEW_DISPLAYCFG;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;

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
			AppErrorManager.getInstance().setLastError(5606);
            return 3;
		}

		int logId = -1;
		try
		{
			logId = deviceinfo.bM();
		}
		catch (HCNetSDKException e)
		{
			return 3; 
		}
		if (logId < 0)
		{
			return 3;
		}
		
		NET_DVR_PREVIEW_DISPLAYCFG net_dvr_preview_displaycfg = new NET_DVR_PREVIEW_DISPLAYCFG();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceinfo.br, 3211, camerainfo.c(), net_dvr_preview_displaycfg))
		{
			AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			deviceinfo.bO();
			return 3;
		}
		deviceinfo.bO();
		return (int)net_dvr_preview_displaycfg.byMountType;
	}
	
}
