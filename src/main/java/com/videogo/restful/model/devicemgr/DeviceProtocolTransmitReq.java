/*
 * Builds parameters for a DeviceProtocolTransmit request: the device serial as subSerial, the
 * transferXml text and the cmd value as text. Other inputs yield null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeviceProtocolTransmit;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceProtocolTransmitReq extends BaseRequest{

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof DeviceProtocolTransmit){
			DeviceProtocolTransmit transmit = (DeviceProtocolTransmit) baseInfo;
			nvps.add(new BasicNameValuePair("subSerial", transmit.getDeviceSerial()));
			// The XML is added exactly as given, with no escaping in this method.
			nvps.add(new BasicNameValuePair("transferXml", transmit.getTransferXml()));
			nvps.add(new BasicNameValuePair("cmd", String.valueOf(transmit.getCmd())));
			return nvps;
		}
		return null;
	}
}
