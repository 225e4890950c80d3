/*
 * Builds the form parameters for a push-rule configuration request. The shared public parameters
 * come first, then six rule fields read from a PushRuleConfig. Any other BaseInfo type yields null
 * instead of a list.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRuleConfig;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfigPushRuleReq extends BaseRequest {
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        // Runs before the type check, so it is called even when the method ends up returning null.
        addPublicParams(baseInfo);

        if ((baseInfo instanceof PushRuleConfig)) {
            PushRuleConfig pushRuleConfig = (PushRuleConfig)baseInfo;
            // Only deviceType goes through String.valueOf; the other five values are passed on
            // exactly as their getters return them.
            this.nvps.add(new BasicNameValuePair("deviceType", String.valueOf(pushRuleConfig.getDeviceType())));
            this.nvps.add(new BasicNameValuePair("token", pushRuleConfig.getToken()));
            this.nvps.add(new BasicNameValuePair("userName", pushRuleConfig.getUserName()));
            this.nvps.add(new BasicNameValuePair("appType", pushRuleConfig.getAppType()));
            this.nvps.add(new BasicNameValuePair("subSerial", pushRuleConfig.getSubSerial()));
            this.nvps.add(new BasicNameValuePair("rule", pushRuleConfig.getRule()));
            return this.nvps;
        }
        return null;
    }
}
