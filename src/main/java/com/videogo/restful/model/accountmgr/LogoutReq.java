/*
 * Sends only the public parameters from addPublicParams; nothing logout-specific is added.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class LogoutReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		return nvps;
	}

}
