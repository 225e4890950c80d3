/*
 * Reads the Preset object from the reply after parseResult and fills a DevicePreset from it.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预置点
 *
 */
public class PresetSetResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		// The key is case-sensitive and required: getJSONObject throws JSONException if Preset is
		// missing or is not an object.
		JSONObject presetObject = jsonObject.getJSONObject("Preset");
		DevicePreset presetInfo = new DevicePreset();
		ReflectionUtils.populateFromJson(presetObject, presetInfo);
		return presetInfo;
	}

}
