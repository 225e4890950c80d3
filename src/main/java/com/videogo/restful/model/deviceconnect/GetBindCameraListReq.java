/*
 * Builds request parameters for listing the cameras bound to a detector. The public parameters
 * come first, then the device and peripheral serials when the input is a BaseDetectorInfo; other
 * inputs yield null.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetBindCameraListReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Subtypes of BaseDetectorInfo also pass this check.
		if(baseInfo instanceof BaseDetectorInfo){
			BaseDetectorInfo detectorInfo = (BaseDetectorInfo) baseInfo;
			nvps.add(new BasicNameValuePair("deviceSerial", detectorInfo.getDeviceSerial()));
			nvps.add(new BasicNameValuePair("peripheralSerial", detectorInfo.getPeripheralSerial()));
			return nvps;
		}
		return null;
	}
}
