/*
 * Builds the form parameters for push registration from a PushRegist: the public parameters, then
 * ten registration fields appended in a fixed order. Any other BaseInfo type returns null.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistPushReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        // Runs ahead of the instanceof check, so it is invoked even when the method returns null.
        addPublicParams(baseInfo);

        if ((baseInfo instanceof PushRegist)) {
            PushRegist pushRegist = (PushRegist)baseInfo;

            // Only deviceType is converted with String.valueOf; the sim, hardCode, location, tag
            // and language values are passed as their getters return them.
            this.nvps.add(new BasicNameValuePair("deviceType", String.valueOf(pushRegist.getDeviceType())));

            this.nvps.add(new BasicNameValuePair("token", pushRegist.getToken()));

            this.nvps.add(new BasicNameValuePair("userName", pushRegist.getUserName()));

            this.nvps.add(new BasicNameValuePair("appType", pushRegist.getAppType()));

            this.nvps.add(new BasicNameValuePair("sim", pushRegist.getSim()));

            this.nvps.add(new BasicNameValuePair("hardCode", pushRegist.getHardCode()));

            this.nvps.add(new BasicNameValuePair("longitude", pushRegist.getLongitude()));

            this.nvps.add(new BasicNameValuePair("latitude", pushRegist.getLatitude()));

            this.nvps.add(new BasicNameValuePair("tag", pushRegist.getTag()));

            this.nvps.add(new BasicNameValuePair("language", pushRegist.getLanguage()));

            return this.nvps;
        }
        return null;
    }
}
