/*
 * Parses the switch-status reply into a List of DeviceSwitchStatus, one per element of
 * switchStatusInfos, each filled by ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySwitchStatusResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        List<DeviceSwitchStatus> list = new ArrayList<>();
        // A missing or non-array switchStatusInfos field gives null here, and the method then
        // returns an empty list instead of null.
        JSONArray jsonArray = new JSONObject(response).optJSONArray("switchStatusInfos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceSwitchStatus item = new DeviceSwitchStatus();
                // A non-object element throws JSONException from getJSONObject and stops the whole
                // parse.
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                list.add(item);
            }
        }
        return list;
    }
}
