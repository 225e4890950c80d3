/*
 * Request bean built on BaseInfo rather than BaseDevInfo, so it declares its own device serial
 * next to the detector serial, plus integer mode and operation codes.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class DetectorModeConfig extends BaseInfo {
	private String deviceSerial;// /< 设备序列号
	private String detectorSerial;// /< 探测器序列号
	/**
	 * safeMode and oper are plain ints with no range check here; the caller decides their values.
	 */
	private int safeMode;// /< 模式
	private int oper;// /< 操作
	public String getDeviceSerial() {
		return deviceSerial;
	}
	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}
	public String getDetectorSerial() {
		return detectorSerial;
	}
	public void setDetectorSerial(String detectorSerial) {
		this.detectorSerial = detectorSerial;
	}
	public int getSafeMode() {
		return safeMode;
	}
	public void setSafeMode(int safeMode) {
		this.safeMode = safeMode;
	}
	public int getOper() {
		return oper;
	}
	public void setOper(int oper) {
		this.oper = oper;
	}
	
}
