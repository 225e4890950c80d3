/*
 * Builds parameters for fetching a camera's preset list: the channel number, and the device serial
 * sent as subSerial, when given a BaseCameraInfo; otherwise null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 预置点请求
 *
 */
public class DevicePresetListGetReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof BaseCameraInfo){
			BaseCameraInfo camera = (BaseCameraInfo) baseInfo;
			// String.valueOf turns the channel number into text before it is sent.
			nvps.add(new BasicNameValuePair("channelNo", String.valueOf(camera.getChannelNo())));
			nvps.add(new BasicNameValuePair("subSerial", camera.getDeviceSerial()));
			return nvps;
		}
		return null;
	}
}
