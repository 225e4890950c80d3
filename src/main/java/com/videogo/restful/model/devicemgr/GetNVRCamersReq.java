/*
 * Builds parameters for listing an NVR's cameras: the public parameters plus the device serial
 * under deviceSerialNo when the input is a GetNVRCamers, otherwise null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * NVR请求
 *
 */
public class GetNVRCamersReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof GetNVRCamers){
			GetNVRCamers camera = (GetNVRCamers) baseInfo;
			// The key here is deviceSerialNo, not the deviceSerial used by several other requests.
			nvps.add(new BasicNameValuePair("deviceSerialNo", camera.getDeviceSerial()));
			return nvps;
		}
		return null;
	}
}
