/*
 * Parses a camera-group list reply. parseResult runs on the raw string first, and parseGroupList
 * then maps each entry of groupList to a new CameraGroup filled by
 * ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCameraGroupListResp extends BaseResponse {

	@Override
	public final Object parseData(String resultStr)
			throws VideoGoNetSDKException, JSONException {
		parseResult(resultStr);
		JSONObject jsonObject = new JSONObject(resultStr);
		
		// getJSONArray throws JSONException when groupList is absent, so this call never passes
		// null.
		return parseGroupList(jsonObject.getJSONArray("groupList"));
	}
	
	
	private static List<CameraGroup> parseGroupList(JSONArray jsonArray)
            throws JSONException {
		 List<CameraGroup> cameraGroups = new ArrayList<>();
        // A null array still yields an empty list, never null.
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {

            	// Each element gets its own new bean, and order is kept: a three-element groupList
            	// gives a three-item list in the same order.
            	CameraGroup cameraGroup = new CameraGroup();
                ReflectionUtils.populateFromJson(
                        jsonArray.getJSONObject(i), cameraGroup);
                cameraGroups.add(cameraGroup);
            }
        }

        return cameraGroups;
    }

}
