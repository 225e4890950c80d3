/*
 * Checks the phone SMS-code reply through parseResult and returns null, because no payload from
 * this reply is read.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class GetSmsCodeForPhoneResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        return null;
    }
}
