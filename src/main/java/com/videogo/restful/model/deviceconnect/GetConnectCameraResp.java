/*
 * Converts a connected-camera reply into a list of ConnectCameraItem, read from the ipcCameras
 * array after parseResult has checked the reply.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConnectCameraResp extends BaseResponse {

	@Override
	public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
		parseResult(response);
		JSONObject jsonObject = new JSONObject(response);
		JSONArray jsonArray = jsonObject.optJSONArray("ipcCameras");
		return parseConnectCameraList(jsonArray);
	}

	/**
	 * Returns a new list whenever it completes. The list is empty when the array is null or has no
	 * elements; otherwise it holds one item per element in array order, so three camera objects
	 * give a list of size 3.
	 */
	private static List<ConnectCameraItem> parseConnectCameraList(JSONArray jsonArray) throws JSONException {
		List<ConnectCameraItem> personList = new ArrayList<ConnectCameraItem>();
		if (jsonArray != null) {
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				ConnectCameraItem connectCamerainfo = new ConnectCameraItem();
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i),connectCamerainfo);
				personList.add(connectCamerainfo);
			}
		}

		return personList;
	}

}
