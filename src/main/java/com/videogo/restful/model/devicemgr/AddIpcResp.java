/*
 * Returns whatever parseResult produces for an add-IPC reply, without reading any further fields
 * from the JSON.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddIpcResp extends BaseResponse{

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		return parseResult(response);
	}

}
