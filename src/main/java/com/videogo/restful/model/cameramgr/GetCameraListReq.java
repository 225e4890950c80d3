/*
 * Builds camera-list parameters. userType goes into nvps before addPublicParams(req) runs, and the
 * list is returned whatever the bean type.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCameraListReq extends BaseRequest {

	/**
	 * Not assigned in this class, so it stays 0 and is sent as "0".
	 */
	private int userType;
    @Override
	public List<NameValuePair> buidParams(BaseInfo req) {
		nvps.add(new BasicNameValuePair("userType",
				""+userType));
		addPublicParams(req);
		return nvps;
	}

}
