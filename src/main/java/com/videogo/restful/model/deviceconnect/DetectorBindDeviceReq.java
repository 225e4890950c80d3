/*
 * Builds the form parameters for binding a detector to a device. After the shared public
 * parameters it appends four fields when given a DetectorBindDevice, and returns null for any
 * other input type.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 探测器绑定设备请求
 *
 */
public class DetectorBindDeviceReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		// addPublicParams runs before the type check, so it is reached even when the method ends
		// by returning null.
		addPublicParams(baseInfo);
		if(baseInfo instanceof DetectorBindDevice){
			DetectorBindDevice detectorInfo = (DetectorBindDevice) baseInfo;
			nvps.add(new BasicNameValuePair("deviceSerial", detectorInfo.getDeviceSerial()));
			nvps.add(new BasicNameValuePair("peripheralSerial", detectorInfo.getPeripheralSerial()));
			nvps.add(new BasicNameValuePair("ipcSerial", detectorInfo.getIpcSerial()));
			// String.valueOf turns the operation value into text before it is added.
			nvps.add(new BasicNameValuePair("operation", String.valueOf(detectorInfo.getOperation())));
			return nvps;
		}
		return null;
	}
}
