/*
 * Runs parseResult, then returns a RegisterRespInfo that holds only the response's userName, or an
 * empty string if that key is absent.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResp extends BaseResponse {

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);

		JSONObject jsonObject = new JSONObject(data);

		RegisterRespInfo registerRespInfo = new RegisterRespInfo();
		registerRespInfo.setUserName(jsonObject.optString("userName"));
		return registerRespInfo;
	}

}
