/*
 * Parses push-service responses in which resultCode 1, not 0, means success. The final parseResult
 * stores the code offset by 20000 and, on any other code, throws with the code plus 100000.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidpnLog;

public abstract class PushResponse extends BaseResponse {

	public PushResponse() {
		super();
		
	}
	
	@Override
	public final boolean parseResult(String result) throws VideoGoNetSDKException, JSONException {
		AndroidpnLog.logDebug("RestfulUtils", "reponse:" + result);
		JSONObject object = new JSONObject(result);
		int rc = object.getInt("resultCode");
		String resultDes=object.optString("resultDes","");
		// The code is stored before the check, so getResultCode reports code+20000 even when the
		// call throws; a raw 1 is stored as 20001.
		resultCode = rc + 20000;
		if (rc != 1) {
			throw new VideoGoNetSDKException("Server Exception", rc + (100000), resultDes);
		}
		
		return true;
	}
}
