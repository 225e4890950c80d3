/*
 * Builds registration form parameters from a RegistInfo on top of the public ones. Seventeen
 * fields are always appended in a fixed order, while areaId and regType are added only when
 * positive. Any other BaseInfo type gets null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.RegistInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterReq extends BaseRequest {

	/**
	 * 构造注册参数
	 */
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof RegistInfo) {
			RegistInfo registInfo = (RegistInfo) info;
			nvps.add(new BasicNameValuePair("userName", registInfo
					.getUserName()));
			nvps.add(new BasicNameValuePair("password", registInfo
					.getPassword()));
			// userType, and enableFeatureCode below, are sent as their string form through
			// concatenation, so a value of 1 becomes "1".
			nvps.add(new BasicNameValuePair("userType", registInfo
					.getUserType() + ""));
			nvps.add(new BasicNameValuePair("email", registInfo.getEmail()));
			nvps.add(new BasicNameValuePair("contact", registInfo.getContact()));
			nvps.add(new BasicNameValuePair("domicile", registInfo
					.getDomicile()));
			nvps.add(new BasicNameValuePair("phoneNumber", registInfo
					.getPhoneNumber()));
			nvps.add(new BasicNameValuePair("smsCode", registInfo
					.getSmsCode()));
			nvps.add(new BasicNameValuePair("companyAddress", registInfo
					.getCompanyAddress()));
			nvps.add(new BasicNameValuePair("fixedPhone", registInfo
					.getFixedPhone()));
			nvps.add(new BasicNameValuePair("enableFeatureCode", registInfo
					.getEnableFeatureCode()
					+ ""));
			nvps.add(new BasicNameValuePair("featureCode", registInfo
					.getFeatureCode()));
			nvps.add(new BasicNameValuePair("cuName", registInfo
					.getCuName()));
			nvps.add(new BasicNameValuePair("oAuth", registInfo.getOAuth()));
			nvps.add(new BasicNameValuePair("oAuthId", registInfo.getOAuthId()));
			nvps.add(new BasicNameValuePair("oAuthAccToken", registInfo
					.getOAuthAccToken()));
			nvps.add(new BasicNameValuePair("referrals", registInfo
					.getReferrals()));
			
			// A value of 0 or below leaves the key out entirely: areaId 0 sends nothing, while
			// areaId 3 sends "3".
			if (registInfo.getAreaId() > 0) {
				nvps.add(new BasicNameValuePair("areaId", String.valueOf(registInfo.getAreaId())));
			}
			
			// regType follows the same rule, so only positive values are sent.
			if (registInfo.getRegType() > 0) {
				nvps.add(new BasicNameValuePair("regType", String.valueOf(registInfo.getRegType())));
			}
			// 返回构造后的参数
			return nvps;
		}
		// Reached only when info is not a RegistInfo.
		return null;
	}

}
