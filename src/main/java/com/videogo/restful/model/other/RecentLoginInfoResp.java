/*
 * Parses a recent-login reply into a List of LoginInfoItem, with one bean per element of the
 * "data" array, kept in array order.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LoginInfoItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentLoginInfoResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        JSONObject obj = new JSONObject(result);
        // getJSONArray throws JSONException when "data" is missing, so the key is required; an
        // empty array yields an empty list.
        JSONArray array = obj.getJSONArray("data");
        int length = array.length();

        List<LoginInfoItem> list = new ArrayList<LoginInfoItem>();

        for (int i = 0; i < length; i++) {
            // A non-object element makes getJSONObject throw, which abandons the whole list.
            JSONObject item = array.getJSONObject(i);
            LoginInfoItem loginInfoItem = new LoginInfoItem();
            ReflectionUtils.populateFromJson(item, loginInfoItem);
            list.add(loginInfoItem);
        }

        return list;
    }

}
