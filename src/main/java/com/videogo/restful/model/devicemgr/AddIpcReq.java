/*
 * Builds parameters for adding an IPC to a device, including its serial, channel number and
 * password, when the input is an AddIpc; other inputs give null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddIpcReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof AddIpc){
			AddIpc ipcInfo = (AddIpc) baseInfo;
			nvps.add(new BasicNameValuePair("deviceSerial", ipcInfo.getDeviceSerial()));
			nvps.add(new BasicNameValuePair("ipcSerial", ipcInfo.getIpcSerial()));
			// Concatenation with an empty string turns the channel number into text, so a channel
			// number of 2 is sent as "2".
			nvps.add(new BasicNameValuePair("channelNo", ""+ipcInfo.getChannelNo()));
			nvps.add(new BasicNameValuePair("ipcPassword", ipcInfo.getIpcPassword()));
			return nvps;
		}
		return null;
	}
}
