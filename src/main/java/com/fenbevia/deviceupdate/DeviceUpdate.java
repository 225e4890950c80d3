/*
 * Java binding for the native deviceUpdate library, which the static block loads when the class is
 * first initialised. getInstance is synchronized, so concurrent first calls through it still
 * create one shared instance; the int results come straight from native code.
 */
package com.fenbevia.deviceupdate;

import android.util.Log;

import com.fenbevia.deviceupdate.entity.DeviceInfoForUpdate;

public class DeviceUpdate {
	public native void init();
	public native void unInit();
	public native int checkDeviceUpdateState(DeviceInfoForUpdate deviceUpdateInfo);
	public native int configServerHostName(String ipadd);
	
	public native int loadReflectTable(String path);
	/**
	 * 测试
	 */
	public void test() {
		
		Log.i("test","testDebug01");
		
	}
	public static DeviceUpdate mInstance; 
	
	public synchronized static DeviceUpdate getInstance() 
	{ 
	    if(mInstance==null) 
	        mInstance = new DeviceUpdate();

	    return mInstance; 
	}  
	static {
		System.loadLibrary("deviceUpdate");
	}

}
