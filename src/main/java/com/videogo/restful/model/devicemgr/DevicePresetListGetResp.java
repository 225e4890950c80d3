/*
 * Reads the preset list from the reply's data array after parseResult, turning each JSON object
 * into a DevicePreset through ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预置点返回
 *
 */
public class DevicePresetListGetResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		// A missing or non-array data field gives an empty list instead of an error.
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		return parsePresetList(jsonArray);
	}

	private static List<DevicePreset> parsePresetList(JSONArray jsonArray) throws JSONException {
		List<DevicePreset> personList = new ArrayList<DevicePreset>();
		if (jsonArray != null) {
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				DevicePreset presetInfo = new DevicePreset();
				// An element that is not a JSON object makes getJSONObject throw, so no partial
				// list is returned.
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i),
						presetInfo);
				personList.add(presetInfo);
			}
		}
		return personList;
	}

}
