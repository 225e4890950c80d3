/*
 * Parses the safe-mode reply into a List of DeviceSafeModePlan, one per element of the
 * safeModePlan array, each filled by ReflectionUtils in array order.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.device.DeviceSafeModePlan;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySafeModeResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        List<DeviceSafeModePlan> list = new ArrayList<>();
        // optJSONArray gives null when safeModePlan is absent or not an array, and the method then
        // returns an empty list.
        JSONArray jsonArray = new JSONObject(response).optJSONArray("safeModePlan");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceSafeModePlan item = new DeviceSafeModePlan();
                // A non-object element makes getJSONObject throw JSONException, so no partial list
                // is returned.
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                list.add(item);
            }
        }
        return list;
    }
}
