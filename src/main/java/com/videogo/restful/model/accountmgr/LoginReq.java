/*
 * Adds the seven login fields of a LoginInfo to the public parameters in a fixed order, and
 * returns null for any other BaseInfo type.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginReq extends BaseRequest {

	/**
	 * Holds the LoginInfo from the latest call that received one; a call with another type leaves
	 * the earlier value in place.
	 */
	LoginInfo loginInfo;

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof LoginInfo) {
			loginInfo = (LoginInfo) info;
			nvps.add(new BasicNameValuePair("account", loginInfo.getAccount()));
			nvps.add(new BasicNameValuePair("password", loginInfo.getPassword()));
			nvps.add(new BasicNameValuePair("imageCode", loginInfo.getImageCode()));
			nvps.add(new BasicNameValuePair("featureCode", loginInfo.getFeatureCode()));
			nvps.add(new BasicNameValuePair("smCode", loginInfo.getSmCode()));
			nvps.add(new BasicNameValuePair("cuName", loginInfo.getCuName()));
			nvps.add(new BasicNameValuePair("oAuth", loginInfo.getOAuth()));
			return nvps;
		}
		return null;
	}
}
