/*
 * Parses the reply to a defence-mode switch. After parseResult, each key of the retMap object is
 * copied into a HashMap with its integer value offset by 100000.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchCameraGroupDefenceModeResp extends BaseResponse {

	@Override
	public final Object parseData(String resultStr)
			throws VideoGoNetSDKException, JSONException {
		parseResult(resultStr);
		JSONObject jsonObject = new JSONObject(resultStr);

		// getJSONObject throws JSONException when retMap is absent, and an empty retMap gives an
		// empty map.
		JSONObject mapObject = jsonObject.getJSONObject("retMap");
		 Map<String, Integer> map = new HashMap<String, Integer>();
	        Iterator<String> iterator = mapObject.keys();
	        while (iterator.hasNext()) {
	        	String key =  iterator.next();
	            // optInt gives 0 for a non-numeric value, so such a key maps to 100000, and a
	            // value of 5 becomes 100005.
	            int value =  mapObject.optInt(key) + 100000;
	            map.put(key, value);
	        }
          return map;
	}

}
