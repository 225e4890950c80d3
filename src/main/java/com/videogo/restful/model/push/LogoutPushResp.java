package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;

/**
 * Logout response has no body to read; parseResult throws on failure, otherwise null is
 * returned.
 */
public class LogoutPushResp extends PushResponse
{
    @Override
    public final Object parseData(String response)
            throws VideoGoNetSDKException, JSONException
    {
        parseResult(response);
        return null;
    }
}
