/*
 * Parses the cloud-storage reply into a list of CloudDeviceInfo, one per object in the
 * cloudDevices array. parseResult runs on the raw string first, then the JSON is parsed again and
 * each field is copied by name into a new bean. The result is always a list, possibly empty, never
 * null.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCloudDeviceInfoResp extends BaseResponse {
	/**
	 * The array key read from the reply. Because the field is public, static and not final,
	 * changing it changes the key every later parse looks up.
	 */
	public static String cloudDevicesKey = "cloudDevices";

	@Override
	public final Object parseData(String resultStr)
			throws VideoGoNetSDKException, JSONException {
		parseResult(resultStr);
		
		// optJSONArray returns null when the key is missing or is not an array. The loop condition
		// checks for null, so that case gives an empty list instead of an exception.
		JSONArray jsonArray = new JSONObject(resultStr).optJSONArray(cloudDevicesKey);
		List<CloudDeviceInfo> cloudDeviceInfoList = new ArrayList<CloudDeviceInfo>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
		{
			// getJSONObject throws JSONException if an element is not an object, which aborts the
			// whole parse.
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if (jsonObject != null) {
				CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo();
				// Every field uses an opt getter, so a missing key falls back to a default instead
				// of failing: 0 for ints and longs, "" for strings, and NaN for the doubles
				// usedSize and lockedSize.
				cloudDeviceInfo.setId(jsonObject.optLong("id"));
				cloudDeviceInfo.setSerial(jsonObject.optString("serial"));
				cloudDeviceInfo.setChannelNo(jsonObject.optInt("channelNo"));				
				cloudDeviceInfo.setOwnerId(jsonObject.optString("ownerId"));
				cloudDeviceInfo.setTotalSize(jsonObject.optLong("totalSize"));
				cloudDeviceInfo.setUsedSize(jsonObject.optDouble("usedSize"));
				cloudDeviceInfo.setLockedSize(jsonObject.optDouble("lockedSize"));
				cloudDeviceInfo.setTotalDays(jsonObject.optInt("totalDays"));
				cloudDeviceInfo.setCoverType(jsonObject.optInt("coverType"));
				cloudDeviceInfo.setEnable(jsonObject.optInt("enable"));
				cloudDeviceInfo.setCreateTime(jsonObject.optString("createTime"));
				cloudDeviceInfo.setUpdateTime(jsonObject.optString("updateTime"));
				cloudDeviceInfo.setExpireTime(jsonObject.optString("expireTime"));
				cloudDeviceInfo.setExpireDate(jsonObject.optString("expireDate"));
				cloudDeviceInfo.setCloudType(jsonObject.optInt("cloudType"));
				cloudDeviceInfo.setServiceType(jsonObject.optString("serviceType"));
				cloudDeviceInfo.setRecordPlan(jsonObject.optString("recordPlan"));
				cloudDeviceInfo.setRecordPlanDisplay(jsonObject.optString("recordPlanDisplay"));
				cloudDeviceInfo.setStatus(jsonObject.optInt("status"));
				cloudDeviceInfo.setValidDate(jsonObject.optInt("validDate"));
				cloudDeviceInfo.setFirstFileDate(jsonObject.optString("firstFileDate"));
				cloudDeviceInfo.setUuid(jsonObject.optString("uuid"));
				cloudDeviceInfo.setCurrentTime(jsonObject.optLong("currentTime"));
				cloudDeviceInfo.setFreeCloud(jsonObject.optInt("freeCloud"));
				cloudDeviceInfo.setTryCloud(jsonObject.optInt("tryCloud"));
				cloudDeviceInfoList.add(cloudDeviceInfo);
			}
		}
		// The order of the reply array is kept, so the third object becomes the third list item.
		return cloudDeviceInfoList;
	}
}
