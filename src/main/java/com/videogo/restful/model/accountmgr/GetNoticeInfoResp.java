/*
 * Converts the "notices" array into a list of NoticeInfo objects typed as BaseMessageInfo, fills
 * each by reflection and sets msgType to 4. getJSONArray makes a missing "notices" key throw
 * JSONException, and an empty array gives an empty list.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.alarm.BaseMessageInfo;
import com.videogo.alarm.NoticeInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeInfoResp extends BaseResponse{

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		JSONObject dataObject = new JSONObject(data);
		JSONArray noticeArrays = dataObject.getJSONArray("notices");
		List<BaseMessageInfo> NoticeInfoList = new ArrayList<BaseMessageInfo>();
		for(int i = 0; i < noticeArrays.length(); i++){
			JSONObject noticeObject = noticeArrays.getJSONObject(i);
			BaseMessageInfo noticeInfo = new NoticeInfo();
			ReflectionUtils.populateFromJson(noticeObject, noticeInfo);
			// Set after populateFromJson, so this value is the one that stays whatever the JSON
			// carried.
			noticeInfo.msgType = 4;
			NoticeInfoList.add(noticeInfo);
		}
		
		return NoticeInfoList;
	}

}
