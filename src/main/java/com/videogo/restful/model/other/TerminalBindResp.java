/*
 * Returns Boolean.TRUE once parseResult accepts the terminal-binding reply. If parseResult throws,
 * that exception reaches the caller instead of any false value.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class TerminalBindResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        return Boolean.TRUE;
    }
}
