/*
 * Reads whether free opening is allowed from the reply's canFreeOpen field, after parseResult has
 * run.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否能够免费开通
 *
 */
public class CheckFreeopenResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		// getBoolean throws JSONException when the key is missing or holds neither a boolean nor
		// the text true/false; the result is returned boxed.
		return jsonObject.getBoolean("canFreeOpen");
	}

}
