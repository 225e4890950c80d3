package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;

/**
 * A reply that carries only its result code: true once parseResult has passed (a non-zero code throws).
 */
public class BooleanResponse extends BaseResponse {

    @Override
    public Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        return true;
    }
}
