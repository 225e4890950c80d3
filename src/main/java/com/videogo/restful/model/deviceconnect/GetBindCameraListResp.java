/*
 * Turns a bound-camera reply into a list of BindCameraItem. parseResult runs first, then the
 * ipcBindList array is read and each element becomes one item, in array order.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBindCameraListResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		// optJSONArray returns null when the key is absent or not an array, and the helper turns
		// that into an empty list.
		JSONArray jsonArray = jsonObject.optJSONArray("ipcBindList");
		return parseBindCameraList(jsonArray);
	}

	private static List<BindCameraItem> parseBindCameraList(JSONArray jsonArray) throws JSONException {
		List<BindCameraItem> personList = new ArrayList<BindCameraItem>();
		if (jsonArray != null) {
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				BindCameraItem bindCamerainfo = new BindCameraItem();
				// getJSONObject throws JSONException if an element is not an object, which aborts
				// the whole parse.
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i),
						bindCamerainfo);
				personList.add(bindCamerainfo);
			}
		}

		return personList;
	}
}
