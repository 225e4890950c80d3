/*
 * Turns a push-registration reply into a PushRegistInfo. parseResult runs first, then the reply is
 * parsed again as JSON and handed, with a fresh PushRegistInfo, to
 * ReflectionUtils.populateFromJson, and that same instance is returned.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.push.PushRegistInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistPushResp extends PushResponse
{
    @Override
    public final Object parseData(String response)
            throws VideoGoNetSDKException, JSONException
    {
        parseResult(response);

        JSONObject json = new JSONObject(response);

        PushRegistInfo pushRegistInfo = new PushRegistInfo();

        ReflectionUtils.populateFromJson(json, pushRegistInfo);

        return pushRegistInfo;
    }
}
