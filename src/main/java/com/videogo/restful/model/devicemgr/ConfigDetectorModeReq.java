/*
 * Builds parameters for setting a detector's mode under a device: the serial, detector serial,
 * safe mode and operation, when given a DetectorModeConfig; otherwise null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DetectorModeConfig;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置探测器模式
 *
 */
public class ConfigDetectorModeReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof DetectorModeConfig){
			DetectorModeConfig detectorModeInfo = (DetectorModeConfig) baseInfo;
			// This request sends the device serial under the key serial, unlike the deviceSerial
			// key used by other requests here.
			nvps.add(new BasicNameValuePair("serial", detectorModeInfo.getDeviceSerial()));
			nvps.add(new BasicNameValuePair("detectorSerial", detectorModeInfo.getDetectorSerial()));
			nvps.add(new BasicNameValuePair("safeMode", ""+detectorModeInfo.getSafeMode()));
			nvps.add(new BasicNameValuePair("oper", ""+detectorModeInfo.getOper()));
			return nvps;
		}
		return null;
	}
}
