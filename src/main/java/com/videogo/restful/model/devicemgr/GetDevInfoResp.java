/*
 * Parses the device-info reply: after parseResult, ReflectionUtils copies the top-level JSON
 * fields into a new DeviceItem, which is returned.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDevInfoResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        DeviceItem result = new DeviceItem();
        ReflectionUtils.populateFromJson(new JSONObject(response), result);
        return result;
    }
}
