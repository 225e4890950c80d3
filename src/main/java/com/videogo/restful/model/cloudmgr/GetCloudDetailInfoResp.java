/*
 * Parses a cloud-file reply into a List of CloudFile, each one filled by ReflectionUtils from one
 * element of the cloudFiles array, in array order.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudDetailInfoResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        List<CloudFile> list = new ArrayList<>();
        // optJSONArray gives null when cloudFiles is absent or not an array, so the method then
        // returns an empty list instead of failing.
        JSONArray jsonArray = new JSONObject(response).optJSONArray("cloudFiles");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CloudFile item = new CloudFile();
                // A non-object element makes getJSONObject throw JSONException, which aborts the
                // whole parse.
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                list.add(item);
            }
        }
        return list;
    }
}
