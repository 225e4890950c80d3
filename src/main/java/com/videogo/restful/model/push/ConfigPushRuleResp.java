/*
 * Handles the push-rule configuration reply, where only the parseResult check matters; parseData
 * always returns null once that check returns normally.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;

public class ConfigPushRuleResp extends PushResponse{
    @Override
    public final Object parseData(String response)
            throws VideoGoNetSDKException, JSONException
    {
          parseResult(response);
          return null;
    }
}
