/*
 * Turns a config-list reply into a List of ConfigInfo. Every element of the "configInfo" array is
 * parsed, and only entries that pass the client-type filter below are kept.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigListResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        JSONObject json = new JSONObject(result);
        // getJSONArray throws JSONException if "configInfo" is absent or not an array, so the
        // reply must carry this key.
        JSONArray array = json.getJSONArray("configInfo");
        return parseConfigInfos(array);
    }

    /**
     * Always returns a new list; an empty array, or one with no matching entries, gives an empty
     * list rather than null.
     */
    private static List<ConfigInfo> parseConfigInfos(JSONArray array) throws JSONException {
        List<ConfigInfo> list = new ArrayList<ConfigInfo>();
        if (null != array) {
            int length = array.length();
            ConfigInfo configInfo;
            for (int i = 0; i < length; i++) {
                configInfo = new ConfigInfo();
                // getJSONObject throws if any element is not a JSON object, which aborts the whole
                // parse, including entries already read.
                ReflectionUtils.populateFromJson(array.getJSONObject(i), configInfo);
                // only configs of client type 323 are kept
                if (configInfo.getClientType() == 323)
                    list.add(configInfo);
            }
        }
        return list;
    }
}
