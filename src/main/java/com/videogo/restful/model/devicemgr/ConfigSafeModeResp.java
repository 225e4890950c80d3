/*
 * Turns the safe-mode configuration reply into Boolean true once parseResult returns without
 * throwing.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;

public class ConfigSafeModeResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        return true;
    }
}
