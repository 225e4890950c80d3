/*
 * Returns Boolean.TRUE once parseResult accepts the open-terminal reply. If parseResult throws,
 * that exception reaches the caller, so false is never returned.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class OpenTerminalResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        return Boolean.TRUE;
    }
}
