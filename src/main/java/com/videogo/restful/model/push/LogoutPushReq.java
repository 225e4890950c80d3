/*
 * Builds the form parameters for a push logout: the public parameters followed by deviceType,
 * token, userName and appType from a PushLogout. Any other BaseInfo yields null.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushLogout;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogoutPushReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        // Called before the type check, so it runs even on the null path.
        addPublicParams(baseInfo);

        if ((baseInfo instanceof PushLogout)) {
            PushLogout pushLogout = (PushLogout)baseInfo;
            this.nvps.add(new BasicNameValuePair("deviceType", String.valueOf(pushLogout.getDeviceType())));
            this.nvps.add(new BasicNameValuePair("token", pushLogout.getToken()));
            this.nvps.add(new BasicNameValuePair("userName", pushLogout.getUserName()));
            this.nvps.add(new BasicNameValuePair("appType", pushLogout.getAppType()));

            return this.nvps;
        }
        return null;
    }
}
