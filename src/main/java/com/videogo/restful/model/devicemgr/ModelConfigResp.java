/*
 * Fills one DeviceModelConfig from the top-level reply object itself after parseResult, rather
 * than from a nested field or an array.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceModelConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备型号配置返回
 *
 */
public class ModelConfigResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		DeviceModelConfig configInfo = new DeviceModelConfig();
		// ReflectionUtils decides which reply keys go into which fields; this method does not.
		ReflectionUtils.populateFromJson(jsonObject, configInfo);
		return configInfo;
	}

}
