package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

//设置总开关响应
public class SetPushOnResp extends BaseResponse
{
    /**
     * True means only that parseResult passed; nothing else from the body is read.
     */
    @Override
    public final Object parseData(String response)
            throws VideoGoNetSDKException, JSONException
    {
        parseResult(response);

        return Boolean.valueOf(true);
    }
}
