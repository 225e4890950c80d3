/*
 * Builds parameters for a StatusSwitch request: the device serial, the enable flag and the channel
 * number. Other inputs yield null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CloudSwitchReq extends BaseRequest{

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof StatusSwitch){
			StatusSwitch switchInfo = (StatusSwitch) baseInfo;
			nvps.add(new BasicNameValuePair("deviceSerial", switchInfo.getDeviceSerial()));
			// The enable and channel values are both turned into text by concatenation with an
			// empty string.
			nvps.add(new BasicNameValuePair("enable", ""+switchInfo.getEnable()));
			nvps.add(new BasicNameValuePair("channelNo", ""+switchInfo.getChannel()));
			return nvps;
		}
		return null;
	}
}
