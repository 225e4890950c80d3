/*
 * Parses a friend-info reply into a FriendInfo bean after the shared envelope check in
 * parseResult. It returns null when "friendInfo" is missing or not a JSON object.
 */
package com.videogo.restful.model.friend;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.friend.FriendInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendInfoResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        JSONObject jsonObj = new JSONObject(result);
        JSONObject friendInfo = jsonObj.optJSONObject("friendInfo");
        if (friendInfo != null) {
            FriendInfo friendInfo2 = new FriendInfo();
            // The new bean is filled from the nested "friendInfo" object, not from the top-level
            // reply.
            ReflectionUtils.populateFromJson(friendInfo, friendInfo2);
            return friendInfo2;
        }
        return null;
    }
}
