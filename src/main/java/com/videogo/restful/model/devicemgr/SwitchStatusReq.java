/*
 * Builds the switch-change parameters from a StatusSwitch bean: deviceSerial, enable, channel and
 * type, after the public parameters; other bean types give null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SwitchStatusReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof StatusSwitch) {
            StatusSwitch statusSwitch = (StatusSwitch) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", statusSwitch.getDeviceSerial()));
            // enable, channel and type are each turned into text with String.valueOf; only
            // deviceSerial goes in unchanged.
            nvps.add(new BasicNameValuePair("enable", String.valueOf(statusSwitch.getEnable())));
            nvps.add(new BasicNameValuePair("channel", String.valueOf(statusSwitch.getChannel())));
            nvps.add(new BasicNameValuePair("type", String.valueOf(statusSwitch.getType())));
            return nvps;
        }
        return null;
    }
}
