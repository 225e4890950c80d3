/*
 * Turns the reply to adding a camera group into a CameraGroup. parseResult runs on the raw string
 * first, then the cameraGroup object is copied into a new bean with
 * ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCameraGroupResp extends BaseResponse {

	@Override
	public final Object parseData(String resultStr)
			throws VideoGoNetSDKException, JSONException {
		parseResult(resultStr);
		JSONObject jsonObject = new JSONObject(resultStr);
		
		// getJSONObject throws JSONException when cameraGroup is missing or is not an object.
		JSONObject cameraGroupObject = jsonObject.getJSONObject("cameraGroup");
		CameraGroup cameraGroup =  new CameraGroup();
		ReflectionUtils.populateFromJson(cameraGroupObject, cameraGroup);
		return cameraGroup;
	}

}
