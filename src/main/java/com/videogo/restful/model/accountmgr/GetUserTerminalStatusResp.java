/*
 * Fills a TerminalStatus by reflection from the "terminalStatus" object of a response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.TerminalStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户终端状态
 *
 */
public class GetUserTerminalStatusResp extends BaseResponse{

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		JSONObject jsonObject = new JSONObject(data);
		TerminalStatus terminalStatus = null;
		// optJSONObject gives null when the key is absent or is not an object; the method then
		// returns null, not an empty TerminalStatus.
		JSONObject o = jsonObject.optJSONObject("terminalStatus");
		if(o != null){
			terminalStatus = new TerminalStatus();
			ReflectionUtils.populateFromJson(o, terminalStatus);
		}		
		return terminalStatus;
	}
}
