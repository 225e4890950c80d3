/*
 * Extracts a DeviceBusinessInfo from the reply's deviceBusinessInfo object once parseResult has
 * run.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceBusinessInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBusinessResp extends BaseResponse{

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		// optJSONObject gives null when the field is absent or not an object, and the method then
		// returns null instead of an empty info object.
		JSONObject businessObject = jsonObject.optJSONObject("deviceBusinessInfo");
		if(businessObject != null){
			DeviceBusinessInfo deviceBusinessInfo = new DeviceBusinessInfo();
			ReflectionUtils.populateFromJson(businessObject, deviceBusinessInfo);
			return deviceBusinessInfo;
		}
		return null;
	}

}
