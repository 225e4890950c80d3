/*
 * Handles the avatar-update reply by passing the raw string to parseResult and returning null, so
 * callers receive no data.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class UpdateAvatarResp extends BaseResponse {

	@Override
	public final Object parseData(String resultStr)
			throws VideoGoNetSDKException, JSONException {
		parseResult(resultStr);
		
		return null;
	}


}
