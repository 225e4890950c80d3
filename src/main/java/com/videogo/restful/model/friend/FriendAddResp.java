/*
 * Builds a FriendAddResult from an add-friend reply. Its friend info comes from "friendInfo" and
 * its data from "data". Each part is optional and is left unset when absent.
 */
package com.videogo.restful.model.friend;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.friend.FriendAddData;
import com.videogo.restful.bean.resp.friend.FriendAddResult;
import com.videogo.restful.bean.resp.friend.FriendInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendAddResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        JSONObject jsonObj = new JSONObject(result);

        JSONObject friendInfo = jsonObj.optJSONObject("friendInfo");
        // The result is created before either key is checked, so a reply with neither object still
        // returns an empty FriendAddResult rather than null.
        FriendAddResult re = new FriendAddResult();
        if (friendInfo != null) {
            FriendInfo friendInfo2 = new FriendInfo();
            // Each bean is filled from its own nested object, not from the whole reply.
            ReflectionUtils.populateFromJson(friendInfo, friendInfo2);
            re.setFriendInfo(friendInfo2);
        }
        JSONObject friendAddData = jsonObj.optJSONObject("data");
        if (friendAddData != null) {
            FriendAddData friendAddData2 = new FriendAddData();
            ReflectionUtils.populateFromJson(friendAddData, friendAddData2);
            re.setData(friendAddData2);
        }
        return re;
    }
}
