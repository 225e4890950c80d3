/*
 * Turns the "ad" array of a response into a list of AdvertisementInfo, one per element, in array
 * order. Each element is first filled by reflection. Its list-shaped fields are then set by hand:
 * adUrl and ec become string lists through toStringList, ec and es also keep their raw JSON text,
 * and es becomes a map from each key to its string list.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AdvertisementInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告信息
 * 
 */
public class GetAdInfoResp extends BaseResponse {

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		JSONObject respObj = new JSONObject(data);
		JSONArray ad = respObj.optJSONArray("ad");
		List<AdvertisementInfo> infos = new ArrayList<AdvertisementInfo>();
		for(int i = 0;i<ad.length();i++){
			JSONObject obj = ad.getJSONObject(i);
			AdvertisementInfo advertisementInfo = new AdvertisementInfo();
			ReflectionUtils.populateFromJson(obj, advertisementInfo);
			JSONArray adUrl = obj.optJSONArray("adUrl");
			advertisementInfo.setAdUrl(toStringList(adUrl));
			JSONArray ec = obj.optJSONArray("ec");
			advertisementInfo.setEcRaw(ec.toString());	
			advertisementInfo.setEc(toStringList(ec));
			JSONObject es = obj.optJSONObject("es");
			advertisementInfo.setEsRaw(es.toString());
			Iterator<String> esRows = es.keys();
			// Example: es {"a":["x","y"]} gives the map a -> [x, y]; the entries go into a
			// HashMap, so the key order of the JSON is not kept.
			Map<String, List<String>> esMap = new HashMap<String, List<String>>();
			while (esRows.hasNext()) {
				String esKey = esRows.next();
				esMap.put(esKey, toStringList(es.optJSONArray(esKey)));
			}
			advertisementInfo.setEs(esMap);
			infos.add(advertisementInfo);
		}
		return infos;
	}
	
	/**
	 * Copies each element with optString, so non-string elements become text, e.g. [1,"b"] gives
	 * ["1","b"]; an empty array gives an empty list.
	 */
	private static List<String> toStringList(JSONArray array){
		List<String> result = new ArrayList<String>();		
		for(int i = 0 ; i < array.length(); i++){
			String str = array.optString(i);
			result.add(str);
		}
		return result;
	}

}
