/*
 * Reads the required "terminalList" array and reuses LoginResp.toBindTerminalList to turn it into
 * BindTerminal objects; a missing array throws JSONException.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserTerminalListResp extends BaseResponse{

	@Override
	public final Object parseData(String data) throws VideoGoNetSDKException,
			JSONException {
		parseResult(data);
		JSONObject jsonObject = new JSONObject(data);
		JSONArray arr = jsonObject.getJSONArray("terminalList");
		return LoginResp.toBindTerminalList(arr);
	}
}
