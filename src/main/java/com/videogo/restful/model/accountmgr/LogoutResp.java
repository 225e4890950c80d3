/*
 * Runs parseResult on the body and returns null, because no payload is read from this response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class LogoutResp extends BaseResponse {

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		return null;
	}

}
