/*
 * Parses a cloud-file deletion reply into a DeleteCloudRespInfo. It holds the result code, any
 * error details and, when the code is nonzero, the ids that failed.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.DeleteCloudRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCloudFilesResp extends BaseResponse{

	@Override
	public final Object parseData(String response) throws JSONException {
		DeleteCloudRespInfo deleteCloundFilesResult = new DeleteCloudRespInfo();
		// A VideoGoNetSDKException from parseResult is caught, so a failed deletion still returns
		// a result object with its description and error code copied in.
		try {
			parseResult(response);
		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
			deleteCloundFilesResult.setDesc(e.getResultDes());
			deleteCloundFilesResult.setErrorCode(e.getErrorCode());
		}
		// The result code comes from getResultCode, which this method reads but does not set
		// itself.
		deleteCloundFilesResult.setResultCode(getResultCode());
		// Any nonzero result code reads the failIds array. If it is missing, the failed id list
		// is left empty.
		if(getResultCode() != 0){
			JSONObject rootJsonObject = new JSONObject(response);
			JSONArray failIdJsonArr = rootJsonObject.optJSONArray("failIds");
			int size = failIdJsonArr == null ? 0 : failIdJsonArr.length();
			List<String> failIds = new ArrayList<String>();
			for(int i =0;i<size;i++){
				// optString converts each element to text, so ["a1", 5] gives "a1" and "5".
				failIds.add(failIdJsonArr.optString(i));
			}
			deleteCloundFilesResult.setFailids(failIds);
		}
		return deleteCloundFilesResult;
	}
}
