/*
 * Reads the dates array of the reply into a List of String, keeping array order, once parseResult
 * has returned.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCloudHasDateTimeResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        List<String> list = new ArrayList<>();
        // A missing or non-array dates field leaves the list empty, so callers get an empty list
        // and never null.
        JSONArray jsonArray = new JSONObject(response).optJSONArray("dates");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        }
        return list;
    }
}
