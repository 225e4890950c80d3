/*
 * Returns the top-level "rule" string of a push reply after parseResult has run; optString gives
 * an empty string when "rule" is absent.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPushRuleResp extends PushResponse
{
    @Override
    public final Object parseData(String response)
            throws VideoGoNetSDKException, JSONException
    {
        parseResult(response);
        return new JSONObject(response).optString("rule");
    }
}
