/*
 * Base for response parsers: parseResult reads the JSON resultCode, stores it and throws
 * VideoGoNetSDKException for any nonzero code, while subclasses supply parseData.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidpnLog;

public abstract class BaseResponse {
	
	protected int defaultCode = -1;
	
	public BaseResponse(){
		// -100 marks a response that has not been parsed yet; parseResult overwrites it with the
		// raw server code.
		resultCode = -100;
	}
	
	protected int resultCode;

	public abstract Object parseData(String result) throws VideoGoNetSDKException, JSONException;
	
	/**
	 * 判断请求是否成功，失败时抛出异常
	 */
	public boolean parseResult(String result) throws VideoGoNetSDKException, JSONException{
		AndroidpnLog.printJson("RestfulUtils", result);
		JSONObject object = new JSONObject(result);
		int rc = object.getInt("resultCode");
		String resultDes=object.optString("resultDes","");
		resultCode = rc;
		// Only the thrown code is rebased; the stored resultCode keeps the raw value. Example:
		// 1324300 is above 1324256, drops to 44 and is thrown as 100044, while a rebased value of
		// 100000 or more gets 1000000 added instead.
		if (rc!=0) {
			if(rc > 1324256){
				rc -= 1324256;
			}else if(rc > 1259720){
				rc -= 1259720;
			}else if(rc > 1064112){
				rc -= 1064112;
			}
			throw new VideoGoNetSDKException("Server Exception", rc + (rc >= 100000 ? 1000000 : 100000), resultDes,1,result);
		}
		
		return true;
	}
	
	public final int getResultCode(){
		return resultCode;
	}

	public static String passThrough(final String result){
		return result;
	}
}
