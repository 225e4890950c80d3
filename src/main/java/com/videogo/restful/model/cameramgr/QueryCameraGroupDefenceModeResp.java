/*
 * Parses a camera-group defence-mode reply. parseResult runs on the raw string first, then the
 * defence object is copied into a new CameraGroupDefenceMode by reflection.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroupDefenceMode;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCameraGroupDefenceModeResp extends BaseResponse {

	@Override
	public final Object parseData(String resultStr)
			throws VideoGoNetSDKException, JSONException {
		parseResult(resultStr);
		JSONObject jsonObject = new JSONObject(resultStr);

		// getJSONObject throws JSONException when defence is missing or is not an object.
		JSONObject defenceObject = jsonObject.getJSONObject("defence");
		CameraGroupDefenceMode cameraGroupDefenceMode = new CameraGroupDefenceMode();
		ReflectionUtils.populateFromJson(defenceObject, cameraGroupDefenceMode);
		return cameraGroupDefenceMode;
	}

}
