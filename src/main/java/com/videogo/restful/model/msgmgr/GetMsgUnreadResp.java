/*
 * Parses the unread-count reply: after parseResult, the top-level JSON fields are copied into a
 * new MsgCount by ReflectionUtils.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgUnreadResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        parseResult(response);
        MsgCount result = new MsgCount();
        ReflectionUtils.populateFromJson(new JSONObject(response), result);
        return result;
    }
}
