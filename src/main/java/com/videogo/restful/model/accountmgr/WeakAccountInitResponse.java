/*
 * Parses the weak-account init reply by handing the raw string to parseResult and returning its
 * result unchanged.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class WeakAccountInitResponse extends BaseResponse {

	@Override
	public final Object parseData(String resultStr) throws VideoGoNetSDKException, JSONException {
		return parseResult(resultStr);
	}

}
