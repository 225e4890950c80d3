/*
 * Builds parameters for listing a device's connectable cameras: the public parameters plus
 * deviceSerial when given a BaseDevInfo, otherwise null.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetConnectCameraListReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any other BaseInfo type returns null after the public parameters have already been
		// added.
		if(baseInfo instanceof BaseDevInfo){
			BaseDevInfo devInfo = (BaseDevInfo)baseInfo;
			nvps.add(new BasicNameValuePair("deviceSerial", devInfo.getDeviceSerial()));
			return nvps;
		}
		return null;
	}
}
