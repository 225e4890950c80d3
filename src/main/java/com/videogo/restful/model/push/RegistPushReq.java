package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the push registration parameters from PushRegist, after the shared public parameters.
 */
public class RegistPushReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        addPublicParams(baseInfo);

        // Other BaseInfo types make this return null, though the public parameters are already
        // added.
        if ((baseInfo instanceof PushRegist)) {
            PushRegist localPushRegist = (PushRegist)baseInfo;

            this.nvps.add(new BasicNameValuePair("deviceType", String.valueOf(localPushRegist.getDeviceType())));

            this.nvps.add(new BasicNameValuePair("token", localPushRegist.getToken()));

            this.nvps.add(new BasicNameValuePair("userName", localPushRegist.getUserName()));

            this.nvps.add(new BasicNameValuePair("appType", localPushRegist.getAppType()));

            this.nvps.add(new BasicNameValuePair("sim", localPushRegist.getSim()));

            this.nvps.add(new BasicNameValuePair("hardCode", localPushRegist.getHardCode()));

            this.nvps.add(new BasicNameValuePair("longitude", localPushRegist.getLongitude()));

            this.nvps.add(new BasicNameValuePair("latitude", localPushRegist.getLatitude()));

            this.nvps.add(new BasicNameValuePair("tag", localPushRegist.getTag()));

            this.nvps.add(new BasicNameValuePair("language", localPushRegist.getLanguage()));

            return this.nvps;
        }
        return null;
    }
}
