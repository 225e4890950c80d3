/*
 * Returns Boolean true whenever parseResult completes without throwing; a thrown exception goes on
 * to the caller.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 预置点设置返回
 *
 */
public class PresetConfigResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		return true;
	}

}
