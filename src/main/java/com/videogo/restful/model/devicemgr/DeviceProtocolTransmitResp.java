/*
 * After parseResult, returns the reply's transferResponse string. optString yields an empty string
 * rather than throwing when that key is absent.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProtocolTransmitResp extends BaseResponse{

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		return  jsonObject.optString("transferResponse");
	}
}
