/*
 * Runs parseResult, then returns the top-level areaDomain string, or an empty string when that key
 * is absent.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAreaResp extends BaseResponse{

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		JSONObject jsonObject = new JSONObject(data);
		return jsonObject.optString("areaDomain");
	}

}
