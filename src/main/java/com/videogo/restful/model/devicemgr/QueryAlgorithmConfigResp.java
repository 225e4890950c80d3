/*
 * Parses the algorithm-configuration reply: parseResult runs first, then the top-level JSON fields
 * are copied into a new AlgorithmConfig by ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlgorithmConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAlgorithmConfigResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        AlgorithmConfig result = new AlgorithmConfig();
        ReflectionUtils.populateFromJson(new JSONObject(response), result);
        return result;
    }
}
