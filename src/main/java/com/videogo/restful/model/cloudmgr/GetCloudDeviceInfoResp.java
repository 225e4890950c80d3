/*
 * Parses the cloud-device reply: after parseResult, the top-level JSON object is copied by
 * ReflectionUtils into a fresh CloudDeviceInfo, which is returned.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudDeviceInfoResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        CloudDeviceInfo result = new CloudDeviceInfo();
        // The response string is parsed again here, so malformed JSON throws JSONException.
        ReflectionUtils.populateFromJson(new JSONObject(response), result);
        return result;
    }
}
