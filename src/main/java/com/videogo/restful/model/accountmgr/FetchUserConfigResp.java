/*
 * Parses a response body into a UserConfig. parseResult runs on the raw string first, then the
 * "config" object is copied into a new UserConfig by reflection.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUserConfigResp extends BaseResponse{

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		UserConfig userConfig = new UserConfig();
		JSONObject jsonObject = new JSONObject(data);
		// getJSONObject throws JSONException when "config" is missing or is not an object, so no
		// partly filled UserConfig is ever returned.
		JSONObject configObject = jsonObject.getJSONObject("config");
		ReflectionUtils.populateFromJson(configObject, userConfig);
		return userConfig;
	}


}
