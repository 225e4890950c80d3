/*
 * Yields true when parseResult returns normally; its result is dropped, and any exception it
 * throws reaches the caller.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;

public class ResetPwdResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        return true;
    }
}
