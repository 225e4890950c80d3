package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDeviceListReq extends BaseRequest {

	private int userType = 0;
    @Override
	public List<NameValuePair> buidParams(BaseInfo req) {
		// userType and evbeza=1 are added before the public parameters, so they come first in
		// nvps.
		nvps.add(new BasicNameValuePair("userType",
				""+userType));
		// 返回探测器信息
		nvps.add(new BasicNameValuePair("evbeza",
				"1"));
		addPublicParams(req);
		return nvps;
	}

}
