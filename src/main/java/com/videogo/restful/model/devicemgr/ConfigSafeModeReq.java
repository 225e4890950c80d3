/*
 * Builds the safe-mode configuration parameters: public parameters, deviceSerial and safeModePlan
 * from a ConfigSafeMode bean, or null for any other bean type.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ConfigSafeMode;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfigSafeModeReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof ConfigSafeMode) {
            ConfigSafeMode configSafeMode = (ConfigSafeMode) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", configSafeMode.getDeviceSerial()));
            // safeModePlan is sent as a single string value; this class neither builds nor checks
            // its contents.
            nvps.add(new BasicNameValuePair("safeModePlan", configSafeMode.getSafeModePlan()));
            return nvps;
        }
        return null;
    }
}
