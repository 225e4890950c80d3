/*
 * Parses the add-device reply by running parseResult and then copying the top-level JSON fields
 * into a new AddData via ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDevResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        AddData result = new AddData();
        ReflectionUtils.populateFromJson(new JSONObject(response), result);
        return result;
    }
}
