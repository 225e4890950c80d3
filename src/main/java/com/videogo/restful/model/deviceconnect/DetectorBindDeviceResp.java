/*
 * Handles the detector-bind reply by passing it to parseResult only, so a successful parse yields
 * null and callers get no payload.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 探测器绑定设备返回
 *
 */
public class DetectorBindDeviceResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		return null;
	}

}
