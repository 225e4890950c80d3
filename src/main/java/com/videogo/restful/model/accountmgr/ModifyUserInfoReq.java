/*
 * Adds eight profile fields of a ModifyUserInfo to the public parameters and returns null for any
 * other BaseInfo type.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyUserInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyUserInfoReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof ModifyUserInfo) {
			ModifyUserInfo modifyUserInfo = (ModifyUserInfo) info;
			nvps.add(new BasicNameValuePair("contact", modifyUserInfo
					.getContact()));
			// The nickname is sent under the key homeTitle, the same key the user-info responses
			// read back into the home title.
			nvps.add(new BasicNameValuePair("homeTitle", modifyUserInfo
					.getNickName()));
			nvps.add(new BasicNameValuePair("location", modifyUserInfo
					.getLocation()));
			// category is turned into text by string concatenation, e.g. 2 becomes "2".
			nvps.add(new BasicNameValuePair("category", modifyUserInfo
					.getCategory()+""));
			nvps.add(new BasicNameValuePair("phone",modifyUserInfo.getPhone()));
			nvps.add(new BasicNameValuePair("email",
					modifyUserInfo.getEmail()));
			nvps.add(new BasicNameValuePair("companyAddress",
					modifyUserInfo.getCompanyAddress()));
			nvps.add(new BasicNameValuePair("fixedPhone",
					modifyUserInfo.getFixedPhone()));
			return nvps;
		}
		return null;
	}

}
