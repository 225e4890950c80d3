/*
 * Reads the "user" object of a response into a UserDto field by field, after parseResult has run
 * on the raw text. Missing fields fall back to empty strings, to 0 for numbers or to -1 for
 * areaId; indexCode is the one required field.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息返回
 * 
 */
public class GetUserInfoResp extends BaseResponse {

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		
		parseResult(data);
		JSONObject root = new JSONObject(data);
		JSONObject jUser = root.getJSONObject("user");
			
		UserDto user = new UserDto();
		user.setAvatarPath(optStringOrEmpty("avatarPath", jUser));
		user.setCategory(jUser.optInt("category", 0));
		user.setCompanyAddress(optStringOrEmpty("companyAddress", jUser));
		user.setContact(optStringOrEmpty("contact", jUser));
		user.setEmail(optStringOrEmpty("email",jUser));
		user.setFixedPhone(optStringOrEmpty("fixedPhone", jUser));
		user.setHomeTitle(optStringOrEmpty("homeTitle",jUser));
		// getString throws JSONException when indexCode is absent, unlike every other field read
		// here.
		user.setIndexCode(jUser.getString("indexCode"));
		user.setLastLoginDevice(jUser.optString("lastLoginDevice", ""));
		user.setLastLoginTime(jUser.optString("lastLoginTime", ""));
		user.setLocation(optStringOrEmpty("location", jUser));
		user.setPhone(jUser.optString("phone", ""));
		user.setRegisterTime(jUser.optString("registerTime", ""));
		user.setScore(jUser.optInt("score", 0));
		user.setUserType(jUser.optInt("userType", 0));
		user.setAreaId(jUser.optInt("areaId", -1));
		// The JSON key is areaName, but the value is stored as area info.
		user.setAreaInfo(jUser.optString("areaName", ""));
		return user;
	}

	/**
	 * Returns an empty string both when the key is absent and when it holds JSON null, checked
	 * with isNull before optString is used.
	 */
	private static String optStringOrEmpty(String key, JSONObject obj) {
		if (obj.isNull(key)) {
			return "";
		}
		return obj.optString(key);
	}
}
