/*
 * Parses the device-status reply: after parseResult, the top-level JSON object is copied into a
 * new DevStatus by ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDevStatusResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        DevStatus result = new DevStatus();
        ReflectionUtils.populateFromJson(new JSONObject(response), result);
        return result;
    }
}
