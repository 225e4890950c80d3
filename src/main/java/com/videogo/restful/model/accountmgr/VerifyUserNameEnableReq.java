/*
 * Builds the parameters for a user-name availability check: after addPublicParams(req), the
 * userName of a UserNameEableInfo bean is added to nvps.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UserNameEableInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifyUserNameEnableReq extends BaseRequest {

	/**
	 * Set only when buidParams receives a UserNameEableInfo, and it keeps the last such bean.
	 */
	UserNameEableInfo userNameInfo;
	
    @Override
	public List<NameValuePair> buidParams(BaseInfo req) {
    	addPublicParams(req);
    	if (req instanceof UserNameEableInfo){
    		userNameInfo = (UserNameEableInfo) req;
    		nvps.add(new BasicNameValuePair("userName",userNameInfo.getUserName()));
    		return nvps;
    	}
		// Other bean types give null.
		return null;
	}

}
