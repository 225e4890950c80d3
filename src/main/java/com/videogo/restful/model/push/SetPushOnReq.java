/*
 * Builds the parameters for turning the master push switch on or off: the public parameters plus a
 * single "on" value taken from a PushSwitch.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//开启关闭推送总开关
public class SetPushOnReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        addPublicParams(baseInfo);

        if ((baseInfo instanceof PushSwitch)) {
            this.nvps.add(new BasicNameValuePair("on", String.valueOf(((PushSwitch)baseInfo).getOn())));
            return this.nvps;
        }
        // Reached for any BaseInfo that isn't a PushSwitch, after addPublicParams has already run.
        return null;
    }
}
