/*
 * Maps the cameras array of an NVR reply into DeviceItem objects, after checking the reply with
 * parseResult.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NVR返回
 *
 */
public class GetNVRCamersResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		List<DeviceItem> list = new ArrayList<DeviceItem>();
		JSONObject jsonObject = new JSONObject(response);
		// The cameras key must be present, as getJSONArray throws JSONException otherwise; two
		// camera objects give a list of two items.
		JSONArray jsonArray = jsonObject.getJSONArray("cameras");
		for(int i=0;i<jsonArray.length();i++){
			// Each element gets a fresh DeviceItem, so the items share no state.
			DeviceItem cameraItem = new DeviceItem();
			JSONObject jsonOb = jsonArray.getJSONObject(i);
			ReflectionUtils.populateFromJson(jsonOb, cameraItem);
			list.add(cameraItem);
		}

		return list;
	}
}
