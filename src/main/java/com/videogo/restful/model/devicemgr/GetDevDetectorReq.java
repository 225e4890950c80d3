/*
 * Builds parameters for reading a device's detectors: the serial as deviceSerialNo and the sort
 * field, when given a GetDetectrosInfo; otherwise null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取设备探测器信息
 *
 */
public class GetDevDetectorReq extends BaseRequest {

	/**
	 * Keeps the last GetDetectrosInfo passed in; it is assigned only when the type check succeeds.
	 */
	GetDetectrosInfo detectorsInfo;
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof GetDetectrosInfo){
			detectorsInfo = (GetDetectrosInfo) baseInfo;
			nvps.add(new BasicNameValuePair("deviceSerialNo", detectorsInfo.getDeviceSerial()));
			nvps.add(new BasicNameValuePair("sort", String.valueOf(detectorsInfo.sort)));
			return nvps;
		}
		return null;
	}
}
