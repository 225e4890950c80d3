/*
 * Only runs parseResult on the body; null is returned because nothing else is read.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ModifyUserInfoResp extends BaseResponse {

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		return null;
	}

}
