/*
 * Returns whatever parseResult yields for the response text, unchanged; any exception from
 * parseResult reaches the caller.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;

public class BooleanResponse extends BaseResponse {

	@Override
	public Object parseData(String result) throws VideoGoNetSDKException, JSONException {
		return parseResult(result);
	}
}
