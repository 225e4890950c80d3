/*
 * Builds a list of DetectorItem from the detectors array of a reply that parseResult has accepted,
 * one item per element in order.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备探测器信息
 *
 */
public class GetDevDetectorResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		List<DetectorItem> list = new ArrayList<DetectorItem>();
		JSONObject jsonObject = new JSONObject(response);
		// The detectors key is required, because getJSONArray throws JSONException when it is
		// absent; an empty array gives an empty list.
		JSONArray jsonArray = jsonObject.getJSONArray("detectors");
		for(int i=0;i<jsonArray.length();i++){
			DetectorItem detectorItem = new DetectorItem();
			JSONObject jsonOb = jsonArray.getJSONObject(i);
			ReflectionUtils.populateFromJson(jsonOb, detectorItem);
			list.add(detectorItem);
		}

		return list;
	}

}
