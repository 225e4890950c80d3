package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;

/**
 * Logout response has no body to read; checkResponse throws on failure, otherwise null is
 * returned.
 */
public class LogoutPushResp extends PushResponse
{
    @Override
    public final Object parse(String paramString)
            throws VideoGoNetSDKException, JSONException
    {
        checkResponse(paramString);
        return null;
    }
}
