/*
 * Turns a DVR reply's cameras array into a list of CameraItem. It logs each camera's JSON at debug
 * level before filling the item through ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidpnLog;

/**
 * DVR返回
 *
 */
public class GetDVRCamersResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		List<CameraItem> list = new ArrayList<CameraItem>();
		JSONObject jsonObject = new JSONObject(response);
		// getJSONArray throws JSONException if cameras is missing, so unlike the optJSONArray
		// parsers this one fails instead of returning an empty list.
		JSONArray jsonArray = jsonObject.getJSONArray("cameras");
		for(int i=0;i<jsonArray.length();i++){
			CameraItem cameraItem = new CameraItem();
			JSONObject jsonOb = jsonArray.getJSONObject(i);
			AndroidpnLog.logDebug("GetDVRCamersResp", jsonOb.toString());
			ReflectionUtils.populateFromJson(jsonOb, cameraItem);
			list.add(cameraItem);
		}

		return list;
	}


}
