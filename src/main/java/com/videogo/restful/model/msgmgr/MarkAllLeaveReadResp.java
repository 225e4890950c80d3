/*
 * Handles the reply to marking all messages read: parseResult looks at the reply, and if it
 * returns normally the result is true.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;

public class MarkAllLeaveReadResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        return true;
    }
}
