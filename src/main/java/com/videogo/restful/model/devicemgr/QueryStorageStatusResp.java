/*
 * Turns a storage-status reply into a StorageStatus bean, or returns null when the reply has no
 * "storageStatus" object.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.StorageStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStorageStatusResp extends BaseResponse {
	@Override
	public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
		JSONObject obj;
		// parseResult checks the shared envelope before anything is read, so if it throws, no bean
		// is built.
		parseResult(result);
		JSONObject json = new JSONObject(result);
		
		obj = json.optJSONObject("storageStatus");
		// optJSONObject gives null for a missing or non-object value, and that becomes a null
		// result.
		if (obj != null) {
			StorageStatus storageStatus= new StorageStatus();
			ReflectionUtils.populateFromJson( obj, storageStatus);
			return storageStatus;
		}
		return null;
	}

}
